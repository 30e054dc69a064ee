package com.calmerel.lightidlib.camera

import android.Manifest
import com.calmerel.lightidlib.engine.QuicmoManager
import com.calmerel.lightidlib.jni.JniUtil
import com.calmerel.lightidlib.net.client.RetrofitClient
import com.calmerel.lightidlib.util.PrefsUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.StubServers
import tw.com.fenretor.HostRunner
import tw.com.fenretor.awaitMain
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/** The config load after DNS: log level, the camera profile and the decoder's files, kept with their Last-Modified. */
@RunWith(HostRunner::class)
class CameraConfigManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = StubServers.lightId
    /**
     * Paths as the server logs them; awaitAppStart reads a non-empty pref under the name after the
     * '/', e.g. "mtcnn.conf.e".
     */
    private val files = listOf("model/mtcnn.conf.e", "type/robolectric_robolectric.conf.e", "label/label.conf.e")

    @Test
    fun configFilesLoadAfterDnsAndAreKeptWithTheirLastModified() {
        // At app start DNS named the active server, whose three files reached the native decoder.
        awaitAppStart()
        // The profile's values come from the served config; 640 x 480 matches the YUV size
        // CameraFrames gives the fake camera.
        val config = CameraState.getInstance().cameraConfig
        assertEquals(listOf(640, 480, 800, 10_000_000L, 0.5f), listOf(config.width, config.height, config.iso, config.exposure, config.focus))
        awaitMain { CameraState.getInstance().sampleRate == server.logLevel }
        // With storage granted the SDK starts again: the server answers 304 (unchanged since the stored
        // Last-Modified), but with no copy on disk each file is fetched again in full and kept.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Six replies, a 304 then a 200 for each of the three files; sorted because the files may
        // be answered in any order.
        assertEquals(files.flatMap { listOf("$it 304", "$it 200") }.sorted(), restart(6).sorted())
        // list() is null until the directory exists, so a missing directory counts as not yet
        // written.
        awaitMain { File(app.externalCacheDir, "WH_CONFIG").list()?.size == 3 }
        // Next time the copies on disk are applied at once and the server only confirms them.
        assertEquals(files.map { "$it 304" }.sorted(), restart(3).sorted())
        assertEquals(7, JniUtil.getBitMask())
    }

    @Test
    fun aConfigRequestThatFailsIsRepeatedWithoutApplyingTheCopyOnDiskAgain() {
        awaitAppStart()
        // A start with storage granted keeps the files it downloads on disk.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        restart(6)
        awaitMain { File(app.externalCacheDir, "WH_CONFIG").list()?.size == 3 }
        // The next load applies the camera profile on disk once; the server then can't be reached, and each
        // file is asked for again until the retries run out.
        val applied = AtomicInteger()
        val listener = CameraState.StateListener { applied.incrementAndGet() }
        CameraState.getInstance().addListener(listener)
        // Nothing listens on port 1, so every config request fails and the retry count climbs.
        RetrofitClient.getInstance().setBaseUrl("https://127.0.0.1:1/")
        val manager = CameraConfigManager(app)
        manager.loadAllConfigs()
        // retryCount has no accessor, so it is read by reflection.
        val retries = CameraConfigManager::class.java.getDeclaredField("retryCount").apply { isAccessible = true }
        awaitMain { retries.getInt(manager) > 10 }
        // Gives any late second apply time to reach the listener before the count is checked.
        Thread.sleep(500)
        // The base URL is shared, so it is pointed back at the stub server for the tests that
        // follow.
        RetrofitClient.getInstance().setBaseUrl("https://${server.activeServer}/")
        CameraState.getInstance().removeListener(listener)
        // One apply in all: the retries did not apply the copy on disk again.
        assertEquals(1, applied.get())
    }

    /** Waits for this app's own start to have loaded the three files; the decoder's mask alone may be left from before. */
    private fun awaitAppStart() = awaitMain { JniUtil.getBitMask() == 7 && files.all { PrefsUtils.getPref(app, it.substringAfter('/'), "") != "" } }

    /** Releases and initialises the SDK; the config file replies the server gave for it. */
    private fun restart(replies: Int): List<String> {
        // Replies before this point belong to earlier starts and are left out.
        val from = server.fileReplies.size
        QuicmoManager.releaseQuicmo()
        QuicmoManager.initQuicmo(app)
        // Release leaves the mask at 0, so waiting for 7 also waits for this start's files to be
        // applied.
        awaitMain { server.fileReplies.size >= from + replies && JniUtil.getBitMask() == 7 }
        // toList copies the view, because the server keeps adding to the list it is taken from.
        return server.fileReplies.subList(from, server.fileReplies.size).toList()
    }
}
