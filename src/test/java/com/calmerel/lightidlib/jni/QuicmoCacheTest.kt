package com.calmerel.lightidlib.jni

import com.calmerel.lightidlib.engine.QCMCoordinateInfo
import com.calmerel.lightidlib.engine.QCMRelativeCoordinates
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import stub.server.StubServers
import tw.com.fenretor.HostRunner
import tw.com.fenretor.awaitMain

/** The decode rules between the detector's results and the gRPC decode server. */
@RunWith(HostRunner::class)
class QuicmoCacheTest {
    private val cache = QuicmoCache.getInstance()
    /**
     * Codes as the decode server receives them, as decimal strings.
     */
    private val received = StubServers.decode.received

    @Test
    fun tagsAreDecodedOnceWhenKnownAndAgainAtOnceWhenUnknown() {
        // Connected to the decode server after DNS at app start; the first round trip opens the channel.
        awaitMain { JniUtil.getBitMask() == 7 }
        // Repeats until the first tag comes back decoded, which shows the channel is open.
        awaitMain { cache.detect(result(9001, 0xA005)) != null }
        // The same codes twice within 500 ms are sent once; the answer makes the tag known from the cache,
        // with the pose of the tag size the server names (struct index 1: the 400 mm tag).
        val sent = received.count { it == "51966" }
        assertNull(cache.detect(result(9002, 0xCAFE)))
        // Within 500 ms of the first request, so this one is not sent again.
        assertNull(cache.detect(result(9002, 0xCAFE)))
        awaitMain { received.count { it == "51966" } > sent }
        assertEquals(sent + 1, received.count { it == "51966" })
        lateinit var known: BaseQuicmoInfo
        awaitMain { cache.detect(result(9002, 0xCAFE))?.also { known = it } != null }
        assertEquals(1002L, known.quicmo)
        // Pose for size index 1: x = -2 x 2 = -4, y = -1.5 x 2 = -3, z = -2000.
        assertEquals(listOf(-4f, -3f, -2000f), listOf(known.x, known.y, known.z))
        // Codes the server does not know come back as light 0: no tag, and later frames ask again.
        awaitMain {
            assertNull(cache.detect(result(9003, 0x1234)))
            // 4660 is 0x1234. The assertion runs on each poll, so every unknown answer must give
            // null.
            received.count { it == "4660" } >= 2
        }
    }

    @Test
    fun newCodesOfATagNotYetDecodedAreSentOnce() {
        awaitMain { JniUtil.getBitMask() == 7 }
        awaitMain { cache.detect(result(9001, 0xA005)) != null }
        // The tag's first codes are unknown to the server; more than 500 ms later it shows codes never sent before.
        assertNull(cache.detect(result(9101, 0x1111)))
        // 4369 is 0x1111.
        awaitMain { received.contains("4369") }
        // 600 ms is past the 500 ms window.
        Thread.sleep(600)
        assertNull(cache.detect(result(9101, 0x2222)))
        awaitMain { received.contains("8738") }
        Thread.sleep(300)
        // 8738 is 0x2222; after a further 300 ms it has still been sent only once.
        assertEquals(1, received.count { it == "8738" })
    }

    /** A detector result: one tag with its codes and a camera pose for each of the two tag sizes. */
    private fun result(index: Int, code: Int) = BaseQuicmoInfo().apply {
        // The inner index marks the tag across frames; the codes are keyed by it.
        setInnerIndex(index)
        buf = intArrayOf(code)
        setCoordinateInfoList(arrayListOf(pose(0, 1000f), pose(1, 2000f)))
    }

    private fun pose(size: Int, distance: Float) = QCMCoordinateInfo().apply {
        lidSizeIndex = size
        positionInWorld = QCMRelativeCoordinates().apply { x = -2f * (size + 1); y = -1.5f * (size + 1); z = -distance }
    }
}
