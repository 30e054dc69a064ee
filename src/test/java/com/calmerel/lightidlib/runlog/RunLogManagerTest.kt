package com.calmerel.lightidlib.runlog

import android.content.Context
import android.net.ConnectivityManager
import com.calmerel.lightidlib.jni.BaseQuicmoInfo
import com.calmerel.lightidlib.jni.JniUtil
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.StubServers
import tw.com.fenretor.HostRunner
import tw.com.fenretor.awaitMain
import java.io.File
import kotlin.concurrent.thread

/** Run logs and scan records: posted in batches, kept in files while offline, the files posted later. */
@RunWith(HostRunner::class)
class RunLogManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val connectivityManager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val network = connectivityManager.activeNetworkInfo
    private val server = StubServers.lightId
    private lateinit var manager: RunLogManager

    @Before
    fun setUp() {
        // The SDK is up (its config load after DNS has run), with a run log of its own, as a new process has.
        awaitMain { JniUtil.getBitMask() == 7 }
        // Clearing the singleton gives each test a fresh manager.
        RunLogManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        manager = RunLogManager.getInstance()
    }

    @After
    fun tearDown() {
        // Restores the level that the muted-logging test changes.
        manager.setLogLevel(server.logLevel)
    }

    @Test
    fun runLogsArePostedBy500AndKeptOnDiskWhileOffline() {
        online(false)
        repeat(500) { RunLogManager.logMessage(3, "offline $it") }
        // While offline the 500 entries go to a single file, not to the server.
        awaitMain { files("runLogDir").any { it.readLines().size == 500 } }
        online(true)
        repeat(500) { RunLogManager.logMessage(3, "online $it") }
        val sent = posted(server.runLogs, "online 0")
        // One batch holding exactly the 500 online entries, in the order they were logged.
        assertEquals((0 until 500).map { "online $it" }, sent.getAsJsonArray("logs").map { it.asJsonObject["errorDesc"].asString })
        // A delivered batch is followed by the files kept on disk, each deleted once delivered.
        assertEquals(500, posted(server.runLogs, "offline 499").getAsJsonArray("logs").size())
        awaitMain { files("runLogDir").isEmpty() }
        // Above level 6 nothing is kept.
        manager.setLogLevel(7)
        repeat(500) { RunLogManager.logMessage(3, "muted $it") }
        Thread.sleep(300)
        // At level 7 entries are neither posted nor written to disk.
        assertTrue(server.runLogs.none { "muted" in it } && files("runLogDir").isEmpty())
    }

    @Test
    fun scanRecordsArePostedBy100AndKeptOnDiskWhileOffline() {
        online(false)
        repeat(100) { manager.recordDetect(record(it)) }
        awaitMain { files("scanDir").any { it.readLines().size == 100 } }
        online(true)
        repeat(100) { manager.recordDetect(record(100 + it)) }
        // A record's x is posted as locationX, so x = 100 appears as 100.0.
        val sent = posted(server.scanLogs, "\"locationX\":100.0")
        assertEquals((100 until 200).map { it.toDouble() }, sent.getAsJsonArray("logs").map { it.asJsonObject["locationX"].asDouble })
        // The files are posted when the SDK starts its scan upload (at init), oldest first, and deleted.
        manager.startScanUpload()
        assertEquals(100, posted(server.scanLogs, "\"locationX\":99.0").getAsJsonArray("logs").size())
        awaitMain { files("scanDir").isEmpty() }
        // The run log still gets its turn after a scan upload.
        repeat(500) { RunLogManager.logMessage(3, "after scans $it") }
        posted(server.runLogs, "after scans 0")
    }

    @Test
    fun entriesAddedWhileABatchIsInFlightGoInTheNextBatch() {
        // Two threads log at once; the 500th entry sends a batch while the rest keep coming, and
        // logging goes on until the next batch is sent: each entry is sent once.
        val flight = { e: JsonObject -> e["errorDesc"].asString.takeIf { it.startsWith("flight ") }?.removePrefix("flight ")?.toInt() }
        // Even numbers on one thread and odd numbers on the other.
        inTwoThreads(0 until 600) { RunLogManager.logMessage(3, "flight $it") }
        var n = 600
        awaitMain {
            // Logs 20 more entries per poll until a second batch arrives.
            repeat(20) { RunLogManager.logMessage(3, "flight ${n++}") }
            batches(server.runLogs, flight).size == 2
        }
        val logs = batches(server.runLogs, flight)
        // A batch closes at exactly 500 entries even while both threads are writing.
        assertEquals(500, logs[0].size)
        // The numbers sent are exactly 0 to count - 1: no entry is lost or sent twice.
        assertEquals((0 until logs.sumOf { it.size }).toList(), logs.flatten().sorted())
        // Scan records the same way, by 100.
        val scan = { e: JsonObject -> (e["locationX"].asInt - 5000).takeIf { e["locationY"].asFloat == 7.5f } }
        inTwoThreads(0 until 150) { manager.recordDetect(record(5000 + it, 7.5f)) }
        var m = 150
        awaitMain {
            repeat(5) { manager.recordDetect(record(5000 + m++, 7.5f)) }
            batches(server.scanLogs, scan).size == 2
        }
        val scans = batches(server.scanLogs, scan)
        assertEquals((0 until scans.sumOf { it.size }).toList(), scans.flatten().sorted())
    }

    private fun inTwoThreads(range: IntRange, action: (Int) -> Unit) =
        range.partition { it % 2 == 0 }.toList().map { part -> thread { part.forEach(action) } }.forEach { it.join() }

    /** The entries [of] picks from each body received, for the bodies it picks any from. */
    private fun batches(bodies: List<String>, of: (JsonObject) -> Int?): List<List<Int>> = ArrayList(bodies)
        .map { body -> JsonParser().parse(body).asJsonObject.getAsJsonArray("logs").mapNotNull { of(it.asJsonObject) } }
        .filter { it.isNotEmpty() }

    private fun record(i: Int, y: Float = 1.5f) = BaseQuicmoInfo().apply { x = i.toFloat(); this.y = y; z = -2f }

    private fun online(on: Boolean) = shadowOf(connectivityManager).setActiveNetworkInfo(if (on) network else null)

    private fun posted(bodies: List<String>, text: String): JsonObject {
        awaitMain { bodies.any { text in it } }
        return JsonParser().parse(bodies.first { text in it }).asJsonObject
    }

    private fun files(dir: String): List<File> =
        (RunLogManager::class.java.getDeclaredField(dir).apply { isAccessible = true }.get(manager) as File).listFiles()!!.toList()
}
