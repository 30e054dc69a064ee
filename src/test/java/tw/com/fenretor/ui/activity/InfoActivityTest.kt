/*
 * Opens the event info screen for events fetched from the API and follows each button to the
 * intent it starts. It then builds the AR tour and map screens from those same intents and checks
 * their content. click returns the intent a view started, and sent unwraps the inner intent that
 * the share buttons carry in EXTRA_INTENT. pinch feeds raw two-finger touch events so that the
 * map's zoom can be read from its image matrix.
 */
package tw.com.fenretor.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.StubServers
import tw.com.fenretor.HostRunner
import tw.com.fenretor.R
import tw.com.fenretor.api.ApiService
import tw.com.fenretor.api.RetrofitFactory
import tw.com.fenretor.ar.ScanActivity
import tw.com.fenretor.awaitMain
import tw.com.fenretor.model.Activity
import tw.com.fenretor.ui.activity.tour.ArTourActivity
import tw.com.fenretor.ui.widget.TouchImageView
import tw.com.fenretor.utils.PrefUtils

@RunWith(HostRunner::class)
class InfoActivityTest {
    /**
     * Fetched with blockingFirst when the test instance is built, so a failed request fails every
     * test; body()!! throws on an empty body.
     */
    private val events = RetrofitFactory.createService(ApiService::class.java).getActivities().blockingFirst().body()!!.activities

    /**
     * The event reaches InfoActivity through the ACTIVITY_DATA extra of the launching intent.
     */
    private fun open(event: Activity) = Robolectric.buildActivity(InfoActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), InfoActivity::class.java).putExtra("ACTIVITY_DATA", event)).setup().get()

    /** Clicks the view and returns the intent it started. */
    private fun android.app.Activity.click(id: Int): Intent {
        findViewById<View>(id).performClick()
        return shadowOf(this).nextStartedActivity
    }

    private fun Intent.sent() = getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!

    @Test
    fun eachActionReachesItsResult() {
        // A new stub user is logged in by storing its e-mail and a token issued by the stub, with
        // ignoreLogin set as well.
        val user = StubServers.main.addUser("Mei", "mei@mail.example", "0912345678", "secret1")
        PrefUtils.accountName = user.email
        PrefUtils.accountToken = StubServers.main.issueToken(user)
        PrefUtils.ignoreLogin = true
        val event = events.first { it.title == "Opening Night Runway" }
        val info = open(event)

        // The shared text must begin with the event's share link, followed by a newline and a hash
        // sign.
        assertTrue(info.click(R.id.btShare).sent().getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("${event.shareLink}\n#"))
        assertEquals(Uri.parse("https://fashion-week.example/night-out/"), info.click(R.id.rowKnow).data)
        // Each social button must start an intent aimed at that app's package, with the event's
        // own link for that app as its data.
        for ((id, app, link) in listOf(Triple(R.id.btnFacebook, "com.facebook.katana", event.facebook),
                Triple(R.id.btnIstagram, "com.instagram.android", event.instagram), Triple(R.id.btnLine, "jp.naver.line.android", event.line))) {
            val open = info.click(id)
            assertEquals(app to Uri.parse(link), open.`package` to open.data)
        }
        assertEquals(ScanActivity::class.java.name, info.click(R.id.btnScan).component!!.className)

        // The AR tour: one page and one dot per description; the dot follows the page.
        val tourController = Robolectric.buildActivity(ArTourActivity::class.java, info.click(R.id.rowAR)).setup()
        val tour = tourController.get()
        val pager = tour.findViewById<ViewPager>(R.id.viewPager)
        val dots = tour.findViewById<LinearLayout>(R.id.pointLayout).kids.map { it as ImageView }
        assertEquals(3 to 3, pager.adapter!!.count to dots.size)
        pager.setCurrentItem(1, false)
        // Runs the queued main-thread work so the page change has updated the dots before their
        // drawables are read.
        shadowOf(tour.mainLooper).idle()
        assertEquals(listOf(R.drawable.ic_guide_indicator_unfocused, R.drawable.ic_guide_indicator_focused, R.drawable.ic_guide_indicator_unfocused),
            dots.map { shadowOf(it.drawable).createdFromResId })
        assertEquals(event.arDescription[1].content, pager.getChildAt(1).findViewById<TextView>(R.id.textTourMessage).text)
        // Page photos load asynchronously, so the share check waits until every page's image has a
        // drawable.
        awaitMain { pager.kids.all { it.findViewById<ImageView>(R.id.imgPhoto).drawable != null } }
        assertTrue(tour.click(R.id.btShare).sent().getStringExtra(Intent.EXTRA_TEXT)!!.startsWith(event.shareLink))
        // A rotation recreates the pages, each with its own text.
        tourController.recreate()
        shadowOf(tour.mainLooper).idle()
        // The pages are read from the recreated activity; sorting both lists compares the texts
        // regardless of the order in which the pager adds its children.
        val pages = tourController.get().findViewById<ViewPager>(R.id.viewPager).kids
        assertEquals(event.arDescription.map { it.content }.sorted(),
            pages.map { it.findViewById<TextView>(R.id.textTourMessage).text.toString() }.sorted())

        // The map: the served image, zoomed by a pinch.
        val map = Robolectric.buildActivity(MapActivity::class.java, info.click(R.id.rowMap)).setup().get()
        val image = map.findViewById<TouchImageView>(R.id.imMap)
        awaitMain { image.drawable != null }
        // Index 0 of the matrix values is the horizontal scale, and the pinch must raise it by
        // more than half.
        val before = FloatArray(9).also { image.imageMatrix.getValues(it) }[0]
        pinch(image)
        val after = FloatArray(9).also { image.imageMatrix.getValues(it) }[0]
        assertTrue("zoomed from $before to $after", after > before * 1.5f)
        assertTrue(map.click(R.id.btShare).sent().getStringExtra(Intent.EXTRA_TEXT)!!.startsWith(event.shareLink))
    }

    /** Two fingers 200 px apart move to 400 px apart. */
    private fun pinch(view: View) {
        // Every event uses one timestamp. Pointer 0 sits gap/2 left of x 150 and pointer 1 sits
        // gap/2 right of it, so a gap of 200 puts them at 50 and 250.
        val t = SystemClock.uptimeMillis()
        val props = Array(2) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        fun event(action: Int, count: Int, gap: Float) = MotionEvent.obtain(t, t, action, count, props,
            Array(count) { MotionEvent.PointerCoords().apply { x = 150f + (it * 2 - 1) * gap / 2; y = 150f } }, 0, 0, 1f, 1f, 0, 0, 0, 0)
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 1, 200f))
        // The second finger's index, 1, is packed into the action's pointer-index bits; five moves
        // then widen the gap through 240, 280, 320, 360 and 400.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 200f))
        for (gap in 240..400 step 40) view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 2, gap.toFloat()))
    }

    @Test
    fun expiredAndUnknownDatesShowTheirLabels() {
        val expired = open(events.first { it.title == "Designer Talk" })
        assertEquals(expired.getString(R.string.text_label_activity_has_expired), expired.findViewById<TextView>(R.id.textDate).text)
        // A copy of the first event whose end_time is the text null must show the unknown label
        // instead of a date.
        val unknown = open(events.first().copy(end_time = "null"))
        assertEquals(unknown.getString(R.string.text_unknown), unknown.findViewById<TextView>(R.id.textDate).text)
    }
}

/**
 * Lists a view group's direct children in index order; used for the tour's dots and pages.
 */
private val ViewGroup.kids get() = (0 until childCount).map(::getChildAt)
