package tw.com.fenretor.ar

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.SurfaceHolder
import android.widget.ImageView
import androidx.test.platform.app.InstrumentationRegistry
import com.calmerel.lightidlib.camera.CameraFrames
import com.calmerel.lightidlib.engine.QuicmoManager
import com.calmerel.lightidlib.jni.JniUtil
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast
import stub.server.StubServers
import tw.com.fenretor.HostRunner
import tw.com.fenretor.R
import tw.com.fenretor.awaitMain
import tw.com.renritia.sceneform_utils.scanBase.MySensorMgr
import tw.com.renritia.sceneform_utils.scanBase.ScanBaseActivity
import java.lang.reflect.Proxy

@RunWith(HostRunner::class)
class ScanActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The exact list and order the screen requests; scan() compares the request against it.
     */
    private val permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
        Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE
    )
    /**
     * The code every frame carries unless lockOn passes another.
     */
    private val tag = 0xA005
    private val centreX = CameraFrames.WIDTH / 2
    private val centreY = CameraFrames.HEIGHT / 2

    /** Markers drawn on the overlay: the bitmap and where. */
    private val markers = mutableListOf<Pair<Bitmap, RectF>>()
    /**
     * Counts frames across all scans in a test. Each frame's timestamp is frame * 40 ms, so frames
     * stay 40 ms apart and no time repeats.
     */
    private var frame = 0L

    @Before
    fun setUp() {
        // The camera is added before the permissions are granted and before any screen opens.
        CameraFrames.addCamera(app)
        shadowOf(app).grantPermissions(*permissions)
        // The SDK's config load after DNS has given the native decoder its three config files.
        awaitMain { JniUtil.getBitMask() == 7 }
    }

    @Test
    fun aTagHeldInTheCentreBoxOpensTheArSceneAtItsPlace() = scan { activity ->
        gravity(activity, 0.0)
        // At most 400 frames (16 s of camera time). The loop ends as soon as a start is queued.
        while (shadowOf(activity).peekNextStartedActivity() == null && frame < 400) show(activity, centreX, centreY)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ArEnvironmentActivity::class.java.name, next.component!!.className)
        assertEquals(true, next.getBooleanExtra("defaultPose", false))
        // The AR origin: the light's place in the building (2, 1.5, -4) undone, then the tag's distance
        // (a 200 mm tag 72 px wide in a 60-degree view: 1.54 m) ahead of the camera.
        val transform = next.getFloatArrayExtra("transform")!!
        // transform is a column-major 4x4 matrix: elements 12 to 14 are its translation.
        assertEquals(-2f, transform[12], 0.01f)
        assertEquals(-1.5f, transform[13], 0.01f)
        // 4 - 1.54 = 2.46 m.
        assertEquals(4f - 1.54f, transform[14], 0.01f)
        // Unknown until the decode server named the tag's codes, then known and snapped into the centre box.
        assertSame(activity.mLightBitmapUnknown, markers.first().first)
        // A 16 px square centred on (160, 235), the middle of the 320 x 470 overlay canvas.
        assertEquals(RectF(152f, 227f, 168f, 243f), markers.last().second)
        assertSame(activity.mLightBitmap, markers.last().first)
        // The decode server received the tag's code as decimal text.
        assertEquals(tag.toString(), StubServers.decode.received.last())
    }

    @Test
    fun aTagLocksOnOnlyInTheCentreBoxWithGoodPoseQuality() = scan { activity ->
        // Known but a quarter up the frame: drawn at its place, no lock-on. Tilted 1 degree the roll works
        // out to no number (acos of just over 1), so these frames stay out of the running tilt average.
        gravity(activity, 1.0)
        // Frames are fed until the decode server's answer turns the marker known; the sleep gives
        // the request time.
        while (show(activity, centreX, CameraFrames.HEIGHT / 4)!!.first !== activity.mLightBitmap) Thread.sleep(20)
        assertEquals(RectF(192f, 187f, 288f, 283f), markers.last().second)
        // Three upright frames there make the average; no lock-on either.
        gravity(activity, 0.0)
        repeat(3) { assertSame(activity.mLightBitmap, show(activity, centreX, CameraFrames.HEIGHT / 4)!!.first) }
        // Centred, with the phone tilted 4 degrees: the pose quality is the cosine of the tilt less the average
        // (4 degrees over 4 frames: 1, then 8 over 5: 1.6). Each frame below the threshold (0.999) lowers it by
        // 0.0005: the first, cos 3 = 0.9986, lowers it to 0.9985; the second, cos 2.4 = 0.9991, locks on.
        gravity(activity, 4.0)
        var known = 0
        // A cap of 100 frames in case the lock-on never comes.
        while (shadowOf(activity).peekNextStartedActivity() == null && frame < 100) {
            if (show(activity, centreX, centreY)?.first === activity.mLightBitmap) known++
        }
        assertEquals(2, known)
        assertEquals(0.9985, activity.scanQualityThreshold, 1e-9)
        val center = activity.findViewById<ImageView>(R.id.imgCenter)
        // On lock-on the marker is drawn exactly over the imgCenter box.
        assertEquals(RectF(center.x, center.y, center.x + center.width, center.y + center.height), markers.last().second)
    }

    @Test
    fun twoLightsReadOneAfterTheOtherAtOnePlaceEachReachTheirOwnFacade() {
        scan { activity ->
            assertEquals("GET facades/vogue/1001 ", lockOn(activity, tag))
            awaitMain { shadowOf(activity).peekNextStartedActivity() != null }
            assertEquals(ArEnvironmentActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
        // Light 1002 where 1001 stood: no facade holds it, so the app says so, and the scanner reads on.
        scan { activity ->
            assertEquals("GET facades/vogue/1002 ", lockOn(activity, 0xCAFE))
            awaitMain { ShadowToast.getTextOfLatestToast() == app.getString(R.string.text_message_light_not_support2) }
            // A second lock-on on the same screen shows that scanning went on after the toast.
            assertEquals("GET facades/vogue/1002 ", lockOn(activity, 0xCAFE))
        }
    }

    @Test
    fun anUnsupportedDeviceIsToldAndReportedOnce() {
        ShadowBuild.setModel("Phone X2")
        // The SDK started on this device: the server has no camera profile for it.
        QuicmoManager.releaseQuicmo()
        QuicmoManager.initQuicmo(app)
        // The profile's file name is built from the device fields, with the space in the model
        // written as "_".
        awaitMain { StubServers.lightId.fileReplies.contains("type/robolectric_Phone_X2.conf.e 404") }
        val reports = StubServers.lab.adaptations.size
        // No wait for detection, which this device is not expected to reach.
        scan(awaitCamera = false) { activity ->
            awaitMain { StubServers.lab.adaptations.size > reports }
            // The sleep and one more main-loop pass give a second report or toast the time to
            // appear before the counts are checked.
            Thread.sleep(300)
            awaitMain { true }
            assertEquals("您的手機不支援光標籤", ShadowToast.getTextOfLatestToast())
            assertEquals(1, ShadowToast.shownToastCount())
            assertEquals(reports + 1, StubServers.lab.adaptations.size)
            assertEquals("Phone X2", JsonParser().parse(StubServers.lab.adaptations.last()).asJsonObject.get("model").asString)
            // An unsupported device never moves on to another screen.
            assertNull(shadowOf(activity).peekNextStartedActivity())
        }
    }

    @Test
    fun aPhoneHeldTiltedGivesTheArSceneAnUprightPlace() = scan { activity ->
        // Held at 4 degrees the tilt is the running average: it is taken out, so the AR origin keeps upright
        // axes. Only the tag, straight ahead of the tilted camera, lies 1.54 m * sin 4 lower than when upright.
        gravity(activity, 4.0)
        while (shadowOf(activity).peekNextStartedActivity() == null && frame < 400) show(activity, centreX, centreY)
        val transform = shadowOf(activity).nextStartedActivity.getFloatArrayExtra("transform")!!
        val tilt = Math.toRadians(4.0)
        assertEquals(-2f, transform[12], 0.01f)
        assertEquals(-1.5f - 1.54f * Math.sin(tilt).toFloat(), transform[13], 0.01f)
        assertEquals(4f - 1.54f * Math.cos(tilt).toFloat(), transform[14], 0.01f)
    }

    @Test
    fun scanningGoesOnAfterTheScreenWasPausedAndResumed() = scan { activity ->
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity)
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity)
        awaitMain { CameraFrames.detecting(app) }
        assertEquals("GET facades/vogue/1001 ", lockOn(activity, tag))
    }

    @Test
    fun aSecondScanScreenListensToGravityAgain() {
        // This first screen opens and closes, and may take its gravity listener with it; the
        // second must register its own.
        scan {}
        scan { activity ->
            val sensors = activity.getSystemService(SensorManager::class.java)
            assertTrue(shadowOf(sensors).hasListener(MySensorMgr.instance(activity)))
        }
    }

    /** Opens the scan screen, answers its permission request (all granted) and waits for the camera. */
    private fun scan(awaitCamera: Boolean = true, block: (ScanActivity) -> Unit) {
        // `use` closes the controller at the end, so each scan's screen is gone before the next
        // scan.
        Robolectric.buildActivity(ScanActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            // Only the drawBitmap overload with a RectF target is recorded.
            val canvas = object : Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)) {
                override fun drawBitmap(bitmap: Bitmap, src: Rect?, dst: RectF, paint: Paint?) {
                    // The RectF is copied, since the caller may reuse its own.
                    markers += bitmap to RectF(dst)
                }
            }
            // Robolectric's SurfaceView gives no canvas; the overlay draws on this one instead.
            val holder = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SurfaceHolder::class.java)) { _, method, _ ->
                if (method.name == "lockCanvas") canvas else null
            }
            // Set before the permission answer below, so every frame drawn once the camera starts
            // lands on the recording canvas.
            ScanBaseActivity::class.java.getDeclaredField("mSurfaceHolder").apply { isAccessible = true }.set(activity, holder)
            // The permission request arrives as a started activity whose names extra must match
            // `permissions` in order.
            assertEquals(permissions.toList(), shadowOf(activity).nextStartedActivity
                .getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!.toList())
            // An all-zero IntArray means every permission is PERMISSION_GRANTED (0).
            activity.onRequestPermissionsResult(0, permissions, IntArray(permissions.size))
            if (awaitCamera) awaitMain { CameraFrames.detecting(app) }
            block(activity)
        }
    }

    /** Feeds one frame with the tag centred at (cx, cy): the marker drawn for it, none once the screen moved on. */
    private fun show(activity: ScanActivity, cx: Int, cy: Int): Pair<Bitmap, RectF>? {
        val drawn = markers.size
        // Timestamps are in nanoseconds: frame 1 is at 40 ms, frame 2 at 80 ms.
        CameraFrames.feed(app, CameraFrames.tag(cx, cy, tag, ++frame * 40_000_000L))
        // A frame is done once it drew a marker or the screen started the AR scene.
        awaitMain { markers.size > drawn || shadowOf(activity).peekNextStartedActivity() != null }
        return if (markers.size > drawn) markers.last() else null
    }

    /** Feeds frames of the tag at the centre until the lock-on asks the AR host for a facade: that request. */
    private fun lockOn(activity: ScanActivity, code: Int): String {
        gravity(activity, 0.0)
        val asked = StubServers.arHost.http.requests
        val before = asked.size
        // Loops on the AR host's request log rather than on markers, since the lock-on's facade
        // request is what ends it; after 400 frames the check fails with "no lock-on".
        while (asked.size == before) {
            check(frame < 400) { "no lock-on" }
            val drawn = markers.size
            CameraFrames.feed(app, CameraFrames.tag(centreX, centreY, code, ++frame * 40_000_000L))
            awaitMain { markers.size > drawn || asked.size > before }
        }
        // Only the first request after the lock-on is returned.
        return asked[before]
    }

    /** The gravity sensor's reading with the phone upright, tilted forward by the given degrees. */
    private fun gravity(activity: ScanActivity, degrees: Double) {
        val tilt = Math.toRadians(degrees)
        // Gravity (0, 9.81 cos t, 9.81 sin t): upright it lies along +y. At 4 degrees it is about
        // (0, 9.786, 0.684).
        MySensorMgr.instance(activity).onSensorChanged(SensorEventBuilder.newBuilder()
            .setSensor(ShadowSensor.newInstance(Sensor.TYPE_GRAVITY))
            .setValues(floatArrayOf(0f, (9.81 * Math.cos(tilt)).toFloat(), (9.81 * Math.sin(tilt)).toFloat())).build())
    }
}
