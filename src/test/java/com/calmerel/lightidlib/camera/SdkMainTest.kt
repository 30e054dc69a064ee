/*
 * Tests drive the SDK through QuicmoManager on the shared HostRunner sandbox, with CameraFrames
 * standing in for the camera and its frames. Most tests first wait for JniUtil.getBitMask() to
 * reach 7 before starting. They cover an offline init that recovers through a connectivity
 * broadcast, start then stop then release, a preview set before and after permissions, a camera
 * init without the camera permission, and orientation readings kept for detected frames.
 * SdkMain.statusCode is static state that outlives a test, so tearDown resets it.
 */
package com.calmerel.lightidlib.camera

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.SurfaceTexture
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.ConnectivityManager
import android.view.TextureView
import com.calmerel.lightidlib.broadcast.NetStateChangeReceiver
import com.calmerel.lightidlib.engine.QuicmoInfo
import com.calmerel.lightidlib.engine.QuicmoManager
import com.calmerel.lightidlib.engine.SdkException.StatusCode
import com.calmerel.lightidlib.event.DetectError
import com.calmerel.lightidlib.event.ErrorBus
import com.calmerel.lightidlib.interfaces.QuicmoCallBack
import com.calmerel.lightidlib.jni.JniUtil
import com.calmerel.lightidlib.runlog.RunLogManager
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import tw.com.fenretor.HostRunner
import tw.com.fenretor.awaitMain

/** Network-change handling, start with or without a preview view, stop and release. */
@RunWith(HostRunner::class)
class SdkMainTest {
    private val app = RuntimeEnvironment.getApplication()
    private val connectivityManager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * Read once when the test instance is built, before any test clears the active network, so
     * tests can put the same network back.
     */
    private val network = connectivityManager.activeNetworkInfo
    /**
     * These are granted together where the camera must open; the camera-permission test grants
     * only the two storage permissions.
     */
    private val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE)

    @After
    fun tearDown() {
        // The status an offline start leaves for the next start() is cleared, as stop() does.
        SdkMain.statusCode = StatusCode.CORRECT.ordinal
    }

    @Test
    fun anSdkStartedOfflineLoadsItsConfigWhenTheNetworkReturns() {
        // Releasing first makes initQuicmo run from scratch instead of finding an SDK left by an
        // earlier test.
        QuicmoManager.releaseQuicmo()
        shadowOf(connectivityManager).setActiveNetworkInfo(null)
        // With no active network, init returns INTERNET_ANOMALY's ordinal rather than throwing.
        assertEquals(StatusCode.INTERNET_ANOMALY.ordinal, QuicmoManager.initQuicmo(app))
        Thread.sleep(300)
        // After 300 ms offline the mask is still 0, so nothing loads until the network comes back.
        assertEquals(0, JniUtil.getBitMask())
        shadowOf(connectivityManager).setActiveNetworkInfo(network)
        // The broadcast reaches NetStateChangeReceiver, which marks the network connected; only
        // after this does the mask reach 7.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        awaitMain { JniUtil.getBitMask() == 7 }
        assertTrue(NetStateChangeReceiver.isConnected)
    }

    @Test
    fun stopKeepsTheRunLogAndReleaseTearsTheSdkDown() {
        // The singleton is cleared by reflection so getInstance() builds a fresh run log for this
        // test.
        RunLogManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        RunLogManager.getInstance()
        CameraFrames.addCamera(app)
        shadowOf(app).grantPermissions(*permissions)
        awaitMain { JniUtil.getBitMask() == 7 }
        val codes = mutableListOf<Int>()
        // start returns 0 and the callback records every code it is given, to check later what
        // reached it.
        assertEquals(0, QuicmoManager.start(app, QuicmoCallBack { code, _: List<QuicmoInfo>? -> codes += code }))
        awaitMain { CameraFrames.detecting(app) }
        assertEquals(QuicmoManager.STATUS.STATUS_PREVIEWING, QuicmoManager.getStatus())
        RunLogManager.logMessage(3, "before stop")
        assertEquals(0, QuicmoManager.stop())
        assertEquals(QuicmoManager.STATUS.STATUS_READY, QuicmoManager.getStatus())
        // The pending run log went to disk; the callback hears nothing more.
        awaitMain { RunLogManager.getInstance().readRunLogs()?.any { it.errorDesc == "before stop" } == true }
        // An error posted on ErrorBus after stop must not reach the callback, so codes keeps only
        // the CORRECT from start.
        ErrorBus.getInstance().post(DetectError(StatusCode.SERVER_ANOMALY.ordinal))
        assertEquals(listOf(StatusCode.CORRECT.ordinal), codes)
        QuicmoManager.releaseQuicmo()
        // release clears the context, resets the mask to 0 and unregisters the network receiver.
        assertNull(QuicmoManager.getContext())
        assertEquals(0, JniUtil.getBitMask())
        assertTrue(shadowOf(app).registeredReceivers.none { it.broadcastReceiver is NetStateChangeReceiver })
    }

    @Test
    fun setPreviewReportsAMissingPermissionToItsCallbackThenShowsTheCameraInTheView() {
        // A fresh SDK, whose permissions have not been checked yet.
        QuicmoManager.releaseQuicmo()
        QuicmoManager.initQuicmo(app)
        CameraFrames.addCamera(app)
        awaitMain { JniUtil.getBitMask() == 7 }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // SurfaceTexture(0) gives the view a surface, so setPreview has something to show the
        // camera in.
        val view = TextureView(activity).apply { setSurfaceTexture(SurfaceTexture(0)) }
        val codes = mutableListOf<Int>()
        val callBack = QuicmoCallBack { code, _: List<QuicmoInfo>? -> codes += code }
        QuicmoManager.setPreview(activity, view, callBack)
        // With no permissions granted, setPreview reports only the storage-permission code and
        // starts nothing.
        assertEquals(listOf(StatusCode.LACK_EXTERNAL_STORAGE_PERMISSION.ordinal), codes)
        shadowOf(app).grantPermissions(*permissions)
        // The same activity, view and callback are passed again once the permissions are granted.
        QuicmoManager.setPreview(activity, view, callBack)
        awaitMain { CameraFrames.detecting(app) }
        assertEquals(QuicmoManager.STATUS.STATUS_PREVIEWING, QuicmoManager.getStatus())
        assertEquals(0, QuicmoManager.stop())
    }

    @Test
    fun withoutTheCameraPermissionTheCameraIsNotOpened() {
        CameraFrames.addCamera(app)
        // Storage permissions only: init leaves the manager in STATUS_READY instead of previewing.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        awaitMain { JniUtil.getBitMask() == 7 }
        val manager = CameraManager.getInstance(app)
        manager.init()
        assertEquals(QuicmoManager.STATUS.STATUS_READY, manager.status)
        manager.stopAll()
    }

    @Test
    fun orientationReadingsWaitForTheFramesThatAreDetected() {
        CameraFrames.addCamera(app)
        shadowOf(app).grantPermissions(*permissions)
        val sensors = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION)
        // Registering an orientation sensor gives the SDK's listener a sensor to attach to during
        // start.
        shadowOf(sensors).addSensor(orientation)
        awaitMain { JniUtil.getBitMask() == 7 }
        assertEquals(0, QuicmoManager.start(app, QuicmoCallBack { _, _: List<QuicmoInfo>? -> }))
        awaitMain { CameraFrames.detecting(app) }
        // Azimuth, pitch and roll read as the first frame is taken (Robolectric stamps frames 1, 2, ... ns).
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation)
            .setTimestamp(1).setValues(floatArrayOf(90f, -80f, 2f)).build())
        // Robolectric's frames come 1 ns apart, not the 40 ms asked for, so this one is dropped: the reading stays
        // for the frames that are detected.
        CameraFrames.draw(app)
        // features returns 0 for the dropped frame.
        assertEquals(0, CameraFrames.features(app))
        // getNearestImu(2) returns the reading stamped 1, the nearest to frame 2, so the reading
        // was kept.
        assertArrayEquals(floatArrayOf(90f, -80f, 2f), CameraState.getInstance().getNearestImu(2), 0f)
        assertEquals(0, QuicmoManager.stop())
        // stop unregisters every sensor listener that start added.
        assertTrue(shadowOf(sensors).listeners.isEmpty())
    }
}
