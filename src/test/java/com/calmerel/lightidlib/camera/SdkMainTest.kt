package com.calmerel.lightidlib.camera

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tw.com.fenretor.HostRunner
import tw.com.fenretor.awaitMain

/** Network-change handling, stop and release. */
@RunWith(HostRunner::class)
class SdkMainTest {
    private val app = RuntimeEnvironment.getApplication()
    private val connectivityManager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val network = connectivityManager.activeNetworkInfo

    @After
    fun tearDown() {
        // The status an offline start leaves for the next start() is cleared, as stop() does.
        SdkMain.statusCode = StatusCode.CORRECT.ordinal
    }

    @Test
    fun anSdkStartedOfflineLoadsItsConfigWhenTheNetworkReturns() {
        QuicmoManager.releaseQuicmo()
        shadowOf(connectivityManager).setActiveNetworkInfo(null)
        assertEquals(StatusCode.INTERNET_ANOMALY.ordinal, QuicmoManager.initQuicmo(app))
        Thread.sleep(300)
        assertEquals(0, JniUtil.getBitMask())
        shadowOf(connectivityManager).setActiveNetworkInfo(network)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        awaitMain { JniUtil.getBitMask() == 7 }
        assertTrue(NetStateChangeReceiver.isConnected)
    }

    @Test
    fun stopKeepsTheRunLogAndReleaseTearsTheSdkDown() {
        RunLogManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        RunLogManager.getInstance()
        CameraFrames.addCamera(app)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE)
        awaitMain { JniUtil.getBitMask() == 7 }
        val codes = mutableListOf<Int>()
        assertEquals(0, QuicmoManager.start(app, QuicmoCallBack { code, _: List<QuicmoInfo>? -> codes += code }))
        awaitMain { CameraFrames.detecting(app) }
        assertEquals(QuicmoManager.STATUS.STATUS_PREVIEWING, QuicmoManager.getStatus())
        RunLogManager.logMessage(3, "before stop")
        assertEquals(0, QuicmoManager.stop())
        assertEquals(QuicmoManager.STATUS.STATUS_READY, QuicmoManager.getStatus())
        // The pending run log went to disk; the callback hears nothing more.
        awaitMain { RunLogManager.getInstance().readRunLogs()?.any { it.errorDesc == "before stop" } == true }
        ErrorBus.getInstance().post(DetectError(StatusCode.SERVER_ANOMALY.ordinal))
        assertEquals(listOf(StatusCode.CORRECT.ordinal), codes)
        QuicmoManager.releaseQuicmo()
        assertNull(QuicmoManager.getContext())
        assertEquals(0, JniUtil.getBitMask())
        assertTrue(shadowOf(app).registeredReceivers.none { it.broadcastReceiver is NetStateChangeReceiver })
    }
}
