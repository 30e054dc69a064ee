/*
 * Drives a push message through the manifest the way the platform would. A broadcast for the
 * receive action goes out, and the test waits for the service start it triggers. It checks that
 * the start resolves to MyMessagingService, then builds and starts that service itself and reads
 * the tags it logs. A new token is then handed straight to the service.
 */
package tw.com.fenretor.api

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import tw.com.fenretor.HostRunner
import tw.com.fenretor.awaitMain

@RunWith(HostRunner::class)
class MyMessagingServiceTest {
    @Test
    fun aPushMessageReachesTheServiceAndANewTokenIsHandled() {
        // Play services broadcasts the message to the push library's receiver, which starts the service the
        // manifest names for push events; Android then runs it.
        val app = RuntimeEnvironment.getApplication()
        app.sendBroadcast(Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.packageName)
            .putExtra("from", "123456789012").putExtra("coupon", "spring"))
        // lateinit because it is assigned inside the polling lambda; the lines below only run once
        // awaitMain has seen a match, so it is set by then.
        lateinit var started: Intent
        awaitMain {
            // Drains the recorded service starts until one carries the messaging event action;
            // nextStartedService gives null when the queue is empty, which ends the sequence, so
            // earlier unrelated starts are consumed on the way.
            generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.action == "com.google.firebase.MESSAGING_EVENT" }
                ?.also { started = it } != null
        }
        assertEquals(MyMessagingService::class.java.name, app.packageManager.resolveService(started, 0)!!.serviceInfo.name)
        // Robolectric records the start but does not run the service, so the test creates it and
        // delivers the same intent through startCommand.
        val service = Robolectric.buildService(MyMessagingService::class.java, started).create().startCommand(0, 1).get()
        awaitMain { ShadowLog.getLogsForTag("message").any { it.msg == "coupon/spring" } }
        assertEquals("123456789012", ShadowLog.getLogsForTag("Firebase").last().msg)
        service.onNewToken("push-token-2")
        assertEquals("OnNewToken", ShadowLog.getLogsForTag("Firebase").last().msg)
    }
}
