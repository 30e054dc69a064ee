/*
 * Tests the favourite tab of MainActivity and the screens it opens. The stub server supplies the
 * data, and a Retrofit ApiService reads the server's state directly. login adds the demo account
 * and stores its email, a token and ignoreLogin as a login would. openTab sets a 2000 dp screen
 * height, selects the tab and drains the main looper. Coupon rows open CouponActivity, where staff
 * exchange a coupon. Collection rows open CollectionInfoActivity as image or video and share it,
 * or are swiped away.
 */
package tw.com.fenretor.ui.fragment

import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import stub.server.StubServers
import tw.com.fenretor.HostRunner
import tw.com.fenretor.R
import tw.com.fenretor.api.ApiService
import tw.com.fenretor.api.RetrofitFactory
import tw.com.fenretor.awaitMain
import tw.com.fenretor.model.FavoritesContent
import tw.com.fenretor.ui.activity.CollectionInfoActivity
import tw.com.fenretor.ui.activity.CouponActivity
import tw.com.fenretor.ui.activity.CouponActivityArgs
import tw.com.fenretor.ui.activity.MainActivity
import tw.com.fenretor.utils.PrefUtils
import java.io.File
import java.io.IOException
import java.time.Duration

@RunWith(HostRunner::class)
class FavoriteFragmentTest {
    private val server = StubServers.main
    /**
     * Used to check, through the same API the app calls, what the server holds after a screen has
     * acted.
     */
    private val api = RetrofitFactory.createService(ApiService::class.java)

    /** The seeded demo account, fresh for each test, logged in as a login would leave it. */
    private fun login(token: String? = null) {
        val user = server.addUser("Demo Visitor", "demo@fenretor.example", "0912345678", "demo1234")
        PrefUtils.accountName = user.email
        // A given token, such as one the server never issued, replaces the issued one so that
        // refused requests can be tested.
        PrefUtils.accountToken = token ?: server.issueToken(user)
        PrefUtils.ignoreLogin = true
    }

    private fun openTab(): MainActivity {
        // The tall screen lets both lists lay out all their rows, so childCount equals the number
        // of items in the later checks.
        RuntimeEnvironment.setQualifiers("h2000dp")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.navView).selectedItemId = R.id.navigation_favorite
        shadowOf(main.mainLooper).idle()
        return main
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun couponsAreOrderedAndOneIsExchangedByStaff() {
        login()
        val main = openTab()
        val list = main.findViewById<RecyclerView>(R.id.rvCoupon)
        awaitMain { list.childCount == 4 }
        // Valid before expired, then unused before used (the used one ends sooner), then by end date.
        assertEquals(listOf("Free coffee on the terrace", "10% off at Studio North", "Designer talk poster", "Vintage market tote bag"),
            list.kids.map { it.text(R.id.textCouponName) })
        // Only the last two rows show a status in place of the end date: used first, then expired.
        assertEquals(listOf(main.getString(R.string.text_label_has_used), main.getString(R.string.text_label_has_expired)),
            list.kids.drop(2).map { it.text(R.id.textExpireDate) })
        // Only the first two rows are enabled; the used and expired rows are disabled.
        assertEquals(listOf(true, true, false, false), list.kids.map { it.isEnabled })

        list.getChildAt(1).performClick()
        // The coupon screen is built from the intent MainActivity recorded, so it gets the
        // arguments the clicked row passed.
        val coupon = Robolectric.buildActivity(CouponActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val screen = coupon.window.decorView
        assertEquals(listOf("10% off at Studio North", "Studio North", "One per visitor; show this screen at the till."),
            listOf(screen.text(R.id.textTitle), screen.text(R.id.textProvider), screen.text(R.id.textNotice)))
        awaitMain { coupon.findViewById<ImageView>(R.id.imCoupon).drawable != null }
        coupon.findViewById<Button>(R.id.btnUse).performClick()
        val clerk = coupon.findViewById<Button>(R.id.btnClerkUse)
        assertEquals(View.VISIBLE, clerk.visibility)
        clerk.performClick()
        // The dialog's confirm button is found by its positive tag under the dialog's content
        // view.
        ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.content).findViewWithTag<Button>("positive").performClick()
        awaitMain { !clerk.isEnabled }
        assertEquals(coupon.getString(R.string.text_button_change_finish), clerk.text)
        // Reads the coupons back from the server to show that the exchange was recorded there and
        // not only on screen.
        assertEquals(true, api.postCoupon(PrefUtils.accountToken).blockingFirst().body()!!.first { it.title == "10% off at Studio North" }.used)
    }

    @Test
    fun aUsedCouponCannotBeUsedAgain() {
        login()
        // Takes the seeded coupon already marked used. Null text fields become empty strings, and
        // the dates go in as string templates, so a null start becomes the text null.
        val used = api.postCoupon(PrefUtils.accountToken).blockingFirst().body()!!.first { it.used }
        val args = CouponActivityArgs(used.title ?: "", used.company ?: "", "${used.start}", used.content ?: "", used.photoUrl ?: "",
            "${used.end}", used.id, used.notice ?: "", used.used, used.usedTime ?: "")
        val coupon = Robolectric.buildActivity(CouponActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), CouponActivity::class.java).putExtras(args.toBundle())).setup().get()
        // One second of main-looper time lets the screen run what it posts before the button is
        // checked.
        shadowOf(coupon.mainLooper).idleFor(Duration.ofSeconds(1))
        val use = coupon.findViewById<Button>(R.id.btnUse)
        assertEquals(View.VISIBLE to false, use.visibility to use.isEnabled)
    }

    /**
     * Start and end are the string null, as a missing date renders in a template. In these tests,
     * content type 1 is shown as an image and 3 as a video.
     */
    private fun collectionScreen(contentType: Int, url: String) = Robolectric.buildActivity(CollectionInfoActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), CollectionInfoActivity::class.java)
            .putExtra(CollectionInfoActivity.PARAM_CONTENT_TYPE, contentType).putExtra(CollectionInfoActivity.PARAM_IMG_URL, url)
            .putExtra(CollectionInfoActivity.PARAM_START, "null").putExtra(CollectionInfoActivity.PARAM_END, "null")).setup()

    @Test
    fun aWideImageIsScaledDownToTheScreen() {
        // 120 px wide; the picture is 160 px wide.
        RuntimeEnvironment.setQualifiers("w120dp")
        val screen = collectionScreen(1, server.images.url("boutique")).get()
        val image = screen.findViewById<ImageView>(R.id.imageView)
        awaitMain { image.drawable != null }
        // An intrinsicWidth of 120 shows the drawable itself was scaled, not only drawn smaller by
        // the view.
        assertEquals(120, image.drawable.intrinsicWidth)
    }

    @Test
    fun aSlowOrUnreachableVideoOpensAtOnce() {
        // Records each shadow media player the app creates, so the test can check the state each
        // probe ends in.
        val probes = ArrayList<ShadowMediaPlayer>()
        ShadowMediaPlayer.setCreateListener { _, shadow -> probes.add(shadow) }
        // Its size is known 5 s after the screen opens.
        val slow = server.url() + "videos/slow.mp4"
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(slow), ShadowMediaPlayer.MediaInfo(60_000, 5_000))
        val opened = SystemClock.uptimeMillis()
        val screen = collectionScreen(3, slow)
        // Under Robolectric, uptime advances only when something idles for it, so this fails if
        // opening the screen waited out the probe's 5 s delay.
        assertTrue(SystemClock.uptimeMillis() - opened < 5_000)
        shadowOf(screen.get().mainLooper).idleFor(Duration.ofSeconds(5))
        // Its size has no video track: the 450 dp floor.
        assertEquals(450, screen.get().findViewById<PlayerView>(R.id.videoView2).minimumHeight)
        // single() also requires that exactly one player was created for this screen, and END
        // means it was released.
        assertEquals(ShadowMediaPlayer.State.END, probes.single().state)
        screen.pause().stop().destroy()

        // Port 1 on the loopback address makes a link that is not served, and the shadow is told
        // to throw IOException for it.
        val gone = "http://127.0.0.1:1/gone.mp4"
        ShadowMediaPlayer.addException(DataSource.toDataSource(gone), IOException("unreachable"))
        val other = collectionScreen(3, gone)
        assertEquals(View.VISIBLE, other.get().findViewById<PlayerView>(R.id.videoView2).visibility)
        assertEquals(ShadowMediaPlayer.State.END, probes.last().state)
        other.pause().stop().destroy()
    }

    @Test
    fun collectionsOpenAsImageOrVideoAndShare() {
        login()
        val main = openTab()
        val list = main.findViewById<RecyclerView>(R.id.rvCollect)
        // The two pictures show; the clip's link is a video, which the list cannot draw.
        awaitMain { list.childCount == 3 && list.kids.take(2).all { it.findViewById<ImageView>(R.id.imgPhoto).drawable != null } }
        assertEquals(listOf("Studio North Boutique", "Runway Look No. 12", "Backstage Clip"), list.kids.map { it.text(R.id.textTitle) })

        list.getChildAt(0).performClick()
        val image = Robolectric.buildActivity(CollectionInfoActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals("Studio North Boutique", image.window.decorView.text(R.id.textTitle))
        awaitMain { image.findViewById<ImageView>(R.id.imageView).drawable != null }
        image.findViewById<View>(R.id.btShare).performClick()
        // Sharing goes through a chooser, so the send intent sits in its EXTRA_INTENT. Its stream
        // URI must come from the app's file provider and read back the bytes of myImage.jpg in the
        // external cache.
        val send = shadowOf(image).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("https://fashion-week.example/shops/studio-north" to "tw.com.fenretor.provider", send.getStringExtra(Intent.EXTRA_TEXT) to uri.authority)
        assertArrayEquals(File(image.externalCacheDir, "myImage.jpg").readBytes(), image.contentResolver.openInputStream(uri)!!.readBytes())

        list.getChildAt(2).performClick()
        val started = shadowOf(main).nextStartedActivity
        // The row passes its video link as the imgUrl extra, which the test reuses to register
        // media info before the screen is built.
        val videoUrl = started.getStringExtra("imgUrl")!!
        // Registered with no preparation delay, so the probe of this clip completes at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoUrl), ShadowMediaPlayer.MediaInfo(60_000, 0))
        val videoScreen = Robolectric.buildActivity(CollectionInfoActivity::class.java, started).setup()
        val video = videoScreen.get()
        val player = video.findViewById<PlayerView>(R.id.videoView2).player as SimpleExoPlayer
        // The ExoPlayer must hold exactly the row's link as its current media item.
        assertEquals(Uri.parse(videoUrl), player.currentMediaItem!!.playbackProperties!!.uri)
        assertEquals(View.GONE, video.findViewById<ImageView>(R.id.imageView).visibility)
        video.findViewById<View>(R.id.btShare).performClick()
        val text = shadowOf(video).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The shared text is the clip's link, a blank line, then the still image's URL.
        assertEquals("https://fashion-week.example/clips/backstage\n\n" + server.images.url("backstage-still"), text)
        // Leaving the screen releases the player: its playback thread ends.
        videoScreen.pause().stop().destroy()
        awaitMain { !player.playbackLooper.thread.isAlive }
    }

    @Test
    fun swipingACollectionLeftRemovesIt() {
        login()
        val main = openTab()
        val list = main.findViewById<RecyclerView>(R.id.rvCollect)
        awaitMain { list.childCount == 3 }
        swipeLeft(list, list.getChildAt(1))
        // Idling before and after waiting for the count lets the removal and the relayout run
        // before rows are read.
        shadowOf(main.mainLooper).idleFor(Duration.ofSeconds(1))
        awaitMain { list.adapter!!.itemCount == 2 }
        shadowOf(main.mainLooper).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf("Studio North Boutique", "Backstage Clip"), list.kids.map { it.text(R.id.textTitle) })
        // The server's list must also have lost the swiped collection.
        assertEquals(listOf("Studio North Boutique", "Backstage Clip"),
            api.postCollectionContent(PrefUtils.accountToken).blockingFirst().body()!!.favorites.map { it.contentType!!.title })
    }

    /** A finger drags the row from near its right edge to near the left edge of the list. */
    private fun swipeLeft(list: RecyclerView, row: View) {
        val t = SystemClock.uptimeMillis()
        val y = row.top + row.height / 2f
        fun send(action: Int, x: Float, dt: Long) = list.dispatchTouchEvent(MotionEvent.obtain(t, t + dt, action, x, y, 0))
        send(MotionEvent.ACTION_DOWN, list.width - 10f, 0)
        // Ten moves of (width - 20) / 10 each. On a 1000 px list the finger goes from x 990 to x
        // 10 in steps of 98 px, the last at 160 ms, and the up event comes 16 ms later.
        for (step in 1..10) send(MotionEvent.ACTION_MOVE, list.width - 10f - step * (list.width - 20f) / 10, step * 16L)
        send(MotionEvent.ACTION_UP, 10f, 176)
    }

    @Test
    fun arObjectsAddTheirFavouriteAndVoucherOnce() {
        val token = server.issueToken(server.addUser("New Visitor", "new@mail.example", "0911111111", "secret1"))
        // Adding AR object 12 twice: the first call succeeds and the second returns unsuccess!, so
        // the favourite is added only once.
        assertEquals(listOf("success!", "unsuccess!"), List(2) { api.postFavorites(token, FavoritesContent(12)).blockingFirst().body()!!.message })
        // Collecting voucher 21 returns it the first time only. The coupon list then holds just
        // that voucher.
        val voucher = api.patchCollectVoucher(token, FavoritesContent(21)).blockingFirst().body()!!.voucher!!
        assertEquals("unsuccess!", api.patchCollectVoucher(token, FavoritesContent(21)).blockingFirst().body()!!.message)
        assertEquals(listOf(12), api.postCollectionContent(token).blockingFirst().body()!!.favorites.map { it.contentType!!.arObjectId })
        assertEquals(listOf(voucher), api.postCoupon(token).blockingFirst().body())
    }

    @Test
    fun refusedTokenLeavesTheTabEmpty() {
        login(token = "expired-token")
        val main = openTab()
        // The wait ends when exactly two messages logged under FavoriteFragment mention code=401;
        // after that, both adapters must be empty.
        awaitMain { ShadowLog.getLogsForTag("FavoriteFragment").count { it.msg.contains("code=401") } == 2 }
        assertEquals(0 to 0, main.findViewById<RecyclerView>(R.id.rvCoupon).adapter!!.itemCount to
            main.findViewById<RecyclerView>(R.id.rvCollect).adapter!!.itemCount)
    }
}

/**
 * Lists a view group's children in index order, so rows can be compared in the order they are
 * shown.
 */
private val ViewGroup.kids get() = (0 until childCount).map(::getChildAt)
