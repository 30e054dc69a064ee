/*
 * Exercises the camera controller over the AR scene: photo and video shots that open a preview,
 * the shot mode slider, the collection popup and sharing a picked picture. Each test starts the
 * scene lazily after setUp has logged in and loaded the facade. control(id) looks views up inside
 * the controller, so the visibility checks concern its own buttons.
 */
package tw.com.fenretor.ar

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import stub.server.ImagesApi
import stub.server.StubServers
import tw.com.fenretor.HostRunner
import tw.com.fenretor.R
import tw.com.fenretor.ar.arSubView.CollectView
import tw.com.fenretor.ar.arSubView.PreviewView
import tw.com.fenretor.awaitMain
import tw.com.fenretor.loggedIn
import tw.com.fenretor.ui.activity.SharePhotoActivity
import tw.com.fenretor.ui.adapter.CouponAdapter
import tw.com.fenretor.utils.PrefUtils
import java.io.File
import java.time.Duration

@RunWith(HostRunner::class)
class CameraControlsTest {
    private val scene by lazy { startScene() }

    private fun control(id: Int) = scene.cameraController.findViewById<View>(id)

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Taps a mode of the slider (0 photo, 1 video) and lets it settle. */
    private fun mode(position: Int) {
        (control(R.id.rvShotMode) as RecyclerView).findViewHolderForLayoutPosition(position)!!.itemView.performClick()
        // A second of looper time lets the slider settle on the chosen mode before the next shot.
        idle(1000)
    }

    @Before
    fun setUp() {
        loggedIn()
        arReady()
    }

    @Test
    fun aPhotoOfTheSceneIsPreviewedAndShared() {
        control(R.id.btnShot).performClick()
        awaitMain { scene.popup() is PreviewView }
        scene.popup()!!.findViewById<View>(R.id.btnShareCapture).performClick()
        // Share goes through a chooser; the send intent inside it carries the image stream.
        val send = shadowOf(scene).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to "image/*", send.action to send.type)
        // Decodes the shared stream, so the test can check it is a full image the size of the
        // scene view.
        val photo = BitmapFactory.decodeStream(scene.contentResolver.openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM)!!))
        assertEquals(scene.mArSceneView!!.width to scene.mArSceneView!!.height, photo.width to photo.height)
    }

    @Test
    fun aVideoRecordsWhileTheControlsHideThenIsPreviewed() {
        mode(1)
        // cameraMode follows the slider, 1 being video.
        assertEquals(1, scene.cameraController.cameraMode)
        control(R.id.btnShot).performClick()
        assertTrue(scene.videoRecorder.isRecording)
        // While recording, the mode slider turns invisible but keeps its space, the timer shows,
        // and collect and share are gone.
        assertEquals(
            listOf(View.INVISIBLE, View.VISIBLE, View.GONE, View.GONE),
            listOf(R.id.rvShotMode, R.id.textTime, R.id.btnCollect, R.id.btnShare).map { control(it).visibility }
        )
        // Two seconds of looper time move the timer to 00:02.
        idle(2000)
        assertEquals("00:02", (control(R.id.textTime) as TextView).text.toString())

        control(R.id.btnShot).performClick()
        assertFalse(scene.videoRecorder.isRecording)
        assertEquals(View.VISIBLE, control(R.id.btnCollect).visibility)
        // The recording is published to the content provider, and the preview must play that same
        // uri.
        val uri = scene.videoRecorder.updateContentProvider(scene)!!
        val player = (scene.popup() as PreviewView).findViewById<PlayerView>(R.id.videoView).player as SimpleExoPlayer
        assertEquals(uri, player.currentMediaItem!!.playbackProperties!!.uri)
        // After the stop, more time leaves the timer where it was.
        idle(2000)
        assertEquals("00:02", (control(R.id.textTime) as TextView).text.toString())

        // Another source replaces the player, closing releases the last one.
        val preview = scene.popup() as PreviewView
        preview.setSource(uri, PreviewView.MODE_VIDEO)
        // setSource releases the previous player before building a new one.
        awaitMain { !player.playbackLooper.thread.isAlive }
        val next = preview.findViewById<PlayerView>(R.id.videoView).player as SimpleExoPlayer
        preview.findViewById<View>(R.id.btnClosePreview).performClick()
        awaitMain { !next.playbackLooper.thread.isAlive }
    }

    @Test
    fun backInPhotoModeTheShotTakesAPhotoAgain() {
        mode(1)
        mode(0)
        control(R.id.btnShot).performClick()
        // Back in photo mode the shot must take a picture instead of starting a recording.
        assertFalse(scene.videoRecorder.isRecording)
        awaitMain { scene.popup() is PreviewView }
    }

    @Test
    fun theCollectionListsCouponsInOrderAndFavouritesUntilClosed() {
        // Switches to a stub user whose collection the test expects to hold four coupons and three
        // favourites.
        val demo = StubServers.main.addUser("Demo Visitor", "demo@fenretor.example", "0912345678", "demo1234")
        PrefUtils.accountToken = StubServers.main.issueToken(demo)
        control(R.id.btnCollect).performClick()
        val collect = scene.popup() as CollectView
        val coupons = collect.findViewById<RecyclerView>(R.id.rvCoupon)
        val favourites = collect.findViewById<RecyclerView>(R.id.rvCollect)
        // The two lists fill from separate requests, so the test waits for both counts.
        awaitMain { coupons.adapter?.itemCount == 4 && favourites.adapter?.itemCount == 3 }
        // Three seconds let the view's timer run while the popup is open.
        idle(3000)
        val adapter = coupons.adapter as CouponAdapter
        // Binds each position into a fresh holder instead of reading laid-out rows, so items off
        // screen are checked too.
        val titles = (0 until 4).map { adapter.createViewHolder(coupons, 0).apply { adapter.bindViewHolder(this, it) }.textCouponName.text.toString() }
        assertEquals(listOf("Free coffee on the terrace", "10% off at Studio North", "Vintage market tote bag", "Designer talk poster"), titles)
        // The view's counter stands at 4 after the wait, and closing resets it to 0.
        assertEquals(4L, collect.timerCount)

        collect.findViewById<View>(R.id.btnClose).performClick()
        idle(300)
        assertNull(scene.popup())
        assertEquals(View.GONE, scene.findViewById<View>(R.id.popupPanel).visibility)
        assertEquals(0L, collect.timerCount)
    }

    @Test
    fun aNewAccountHasAnEmptyCollection() {
        // Without the demo account, the logged-in user has no coupons or favourites.
        control(R.id.btnCollect).performClick()
        val collect = scene.popup() as CollectView
        val coupons = collect.findViewById<RecyclerView>(R.id.rvCoupon)
        val favourites = collect.findViewById<RecyclerView>(R.id.rvCollect)
        awaitMain { coupons.adapter?.itemCount == 0 && favourites.adapter?.itemCount == 0 }
    }

    @Test
    fun aPictureChosenToShareOpensTheShareScreen() {
        control(R.id.btnShare).performClick()
        // Share first asks for a picture through a chooser started for result.
        val pick = shadowOf(scene).nextStartedActivityForResult
        val picker = pick.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_OPEN_DOCUMENT to "image/*", picker.action to picker.type)
        // Writes a PNG to the cache and hands its file uri back as the picker's result.
        val photo = File(scene.cacheDir, "picked.png").apply { writeBytes(ImagesApi.png("picked")) }
        shadowOf(scene).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        assertEquals(SharePhotoActivity::class.java.name, shadowOf(scene).nextStartedActivity.component!!.className)
        // The picked picture is saved as myPhoto.jpg in the external files dir.
        assertTrue(File(scene.getExternalFilesDir(null), "myPhoto.jpg").length() > 0)
    }
}
