/*
 * Checks where the splash screen sends a user and how it stores the push token. nextScreen builds
 * a splash, advances the main looper by one second so anything the splash posts within that second
 * runs, and reads which activity it started. The stored guest flag decides between PortalActivity
 * and MainActivity. For the token, the test captures the token request broadcast and replies
 * through the Messenger carried in it. An error reply must keep the earlier token, and a later
 * reply with a token must store it.
 */
package tw.com.fenretor.ui.activity

import android.content.Intent
import android.os.Looper
import android.os.Message
import android.os.Messenger
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tw.com.fenretor.HostRunner
import tw.com.fenretor.awaitMain
import tw.com.fenretor.installPlayServices
import tw.com.fenretor.utils.PrefUtils
import java.time.Duration

@RunWith(HostRunner::class)
class SplashActivityTest {
    /** The app's preferences object outlives a test's application: start each test as a fresh install. */
    @Before
    fun freshInstall() {
        PrefUtils.ignoreLogin = false
    }

    private fun nextScreen(): String? {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        return shadowOf(splash).nextStartedActivity?.component?.className
    }

    @Test
    fun freshInstallLeadsToThePortal() {
        assertEquals(PortalActivity::class.java.name, nextScreen())
    }

    @Test
    fun storedGuestChoiceLeadsToMain() {
        PrefUtils.ignoreLogin = true
        assertEquals(MainActivity::class.java.name, nextScreen())
    }

    /** Play services takes the push-token request the splash makes and answers it as the library expects. */
    private fun answerTokenRequest(answer: (kid: String) -> Intent) {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        lateinit var request: Intent
        awaitMain { app.broadcastIntents.lastOrNull { it.action == "com.google.iid.TOKEN_REQUEST" }?.also { request = it } != null }
        // Clearing the recorded broadcasts makes the next answerTokenRequest wait for a new
        // request instead of finding this one again.
        app.clearBroadcastIntents()
        // The payload must start with the request's own kid extra, which the answer lambda
        // prefixes to the error or the token.
        val reply = answer(request.getStringExtra("kid")!!).setAction("com.google.android.c2dm.intent.REGISTRATION")
        request.getParcelableExtra<Messenger>("google.messenger")!!.send(Message.obtain().apply { obj = reply })
    }

    @Test
    fun pushTokenIsStoredAndAFailedRequestLeavesItAsItWas() {
        PrefUtils.deviceToken = "earlier"
        installPlayServices(11_000_000)
        // Each round builds a fresh splash, which makes its own token request for the test to
        // answer.
        nextScreen()
        answerTokenRequest { kid -> Intent().putExtra("error", kid + "AUTHENTICATION_FAILED") }
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("earlier", PrefUtils.deviceToken)
        nextScreen()
        answerTokenRequest { kid -> Intent().putExtra("registration_id", kid + "push-token-1") }
        awaitMain { PrefUtils.deviceToken == "push-token-1" }
    }
}
