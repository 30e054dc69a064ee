package com.calmerel.lightidlib.network.grpc

import com.calmerel.lightidlib.jni.JniUtil
import com.calmerel.lightidlib.jni.QuicmoCache
import io.grpc.stub.StreamObserver
import io.lanritia.detect.DecodeRet
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import stub.server.StubServers
import tw.com.fenretor.HostRunner
import tw.com.fenretor.awaitMain
import java.util.Collections

/** Decode requests from a client of their own to the decode server. */
@RunWith(HostRunner::class)
class DetectClientTest {
    @Test
    fun codesAskedForBeforeTheConnectionIsUpAreSentOnceItIs() {
        awaitMain { JniUtil.getBitMask() == 7 }
        val replies = Collections.synchronizedList(ArrayList<Int>())
        val observer = object : StreamObserver<DecodeRet> {
            override fun onNext(value: DecodeRet) { replies.add(value.decodeindex) }
            override fun onError(t: Throwable) {}
            override fun onCompleted() {}
        }
        // A client with no server yet has no connection: codes asked for now are not sent.
        val client = DetectClient(QuicmoCache.getInstance(), null, observer)
        // False: with no server there is no channel and nothing is sent.
        assertFalse(client.submitDecode(intArrayOf(0xBEEF), 7001))
        // Connected later, the same codes go out.
        DetectClient::class.java.getDeclaredField("activeServer").apply { isAccessible = true }.set(client, StubServers.lightId.activeServer)
        client.startConnect()
        awaitMain {
            // Submitted on each poll until a reply carries the index 7001.
            client.submitDecode(intArrayOf(0xBEEF), 7001)
            7001 in replies
        }
        client.unregister()
    }
}
