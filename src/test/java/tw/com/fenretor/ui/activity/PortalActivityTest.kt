/*
 * Drives the portal's guest, account, Google and Facebook sign-in paths, playing each SDK's
 * sign-in activities by hand under Robolectric. Every result is passed back to the portal through
 * receiveResult. A successful third-party sign-in must end with the portal finishing, MainActivity
 * started and the stub server holding the provider's user id. A refused or cancelled one must
 * leave the portal open with no loading dialog showing. assertStaysOnPortal drains the main looper
 * and the queued started intents before it checks, so it must run after the result has been
 * delivered.
 */
package tw.com.fenretor.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.facebook.CustomTabMainActivity
import com.facebook.FacebookActivity
import com.facebook.FacebookSdk
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.SignInAccount
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import stub.server.StubServers
import tw.com.fenretor.HostRunner
import tw.com.fenretor.R
import tw.com.fenretor.awaitMain
import tw.com.fenretor.installPlayServices
import tw.com.fenretor.loggedOut
import tw.com.fenretor.next
import tw.com.fenretor.ui.activity.account.LoginActivity
import tw.com.fenretor.ui.activity.account.RegisterActivity
import tw.com.fenretor.ui.widget.ProgressView
import tw.com.fenretor.utils.PrefUtils

@RunWith(HostRunner::class)
class PortalActivityTest {
    /**
     * Built lazily on first use, which comes after setUp has logged out.
     */
    private val portal by lazy { Robolectric.buildActivity(PortalActivity::class.java).setup().get() }

    @Before
    fun setUp() = loggedOut()

    @Test
    fun guestSkipsToMain() {
        portal.findViewById<View>(R.id.btnIgnore).performClick()
        next<MainActivity>(portal)
        assertTrue(PrefUtils.ignoreLogin)
        assertTrue(portal.isFinishing)
    }

    @Test
    fun portalOpensLoginAndRegister() {
        portal.findViewById<View>(R.id.btnLoginByAccount).performClick()
        next<LoginActivity>(portal)
        portal.findViewById<View>(R.id.btnRegister).performClick()
        next<RegisterActivity>(portal)
    }

    /** Play services' sign-in screen answers the library's own sign-in activity; its result goes back to the Portal. */
    private fun googleSignIn(answer: Intent) {
        installPlayServices(20_000_000)
        portal.findViewById<View>(R.id.btnLoginByGoogle).performClick()
        // The portal's request goes to SignInHubActivity, which asks Play services in turn. The
        // test answers that inner request with answer, waits for the hub to finish, and hands the
        // hub's result code and intent to the portal as the reply to its own request.
        val signIn = shadowOf(portal).nextStartedActivityForResult
        val hub = Robolectric.buildActivity(SignInHubActivity::class.java, signIn.intent).setup().get()
        val playServices = shadowOf(hub).nextStartedActivityForResult
        shadowOf(hub).receiveResult(playServices.intent, Activity.RESULT_OK, answer)
        awaitMain { hub.isFinishing }
        shadowOf(portal).receiveResult(signIn.intent, shadowOf(hub).resultCode, shadowOf(hub).resultIntent)
    }

    /** What Play services' sign-in screen returns for a Google account. */
    private fun googleAccount(id: String, email: String, name: String): Intent {
        // The account is built from JSON, with an expiration one hour (3600 seconds) after the
        // current time in seconds.
        val account = GoogleSignInAccount.zaa(JSONObject()
            .put("id", id).put("tokenId", "id-token-$id").put("email", email).put("displayName", name)
            .put("expirationTime", System.currentTimeMillis() / 1000 + 3600)
            .put("obfuscatedIdentifier", id).put("grantedScopes", JSONArray().put("email")).toString())
        // The constructor is not public, so reflection builds the SignInAccount that the answer
        // carries in its signInAccount extra.
        val signInAccount = SignInAccount::class.java.getDeclaredConstructor(String::class.java, GoogleSignInAccount::class.java, String::class.java)
            .apply { isAccessible = true }.newInstance(email, account, id)
        return Intent().putExtra("signInAccount", signInAccount)
    }

    private fun assertStaysOnPortal() {
        shadowOf(Looper.getMainLooper()).idle()
        // generateSequence stops at the first null from nextStartedActivity, so none drains the
        // started intents, and none of them may be MainActivity.
        val started = generateSequence { shadowOf(portal).nextStartedActivity }.map { it.component?.className }
        assertTrue(started.none { it == MainActivity::class.java.name })
        assertFalse(portal.isFinishing)
        // No loading dialog is left over the portal.
        assertTrue(ShadowDialog.getShownDialogs().none { it is ProgressView && it.isShowing })
    }

    @Test
    fun googleSignInLogsInThroughThirdLogin() {
        googleSignIn(googleAccount("g-1001", "kai@example.com", "Kai Chen"))
        awaitMain { portal.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(portal).nextStartedActivity.component?.className)
        // The e-mail's account on the server must now hold the Google id, and the stored login
        // type must be 3 for this path.
        assertEquals("g-1001", StubServers.main.usersByEmail["kai@example.com"]?.googleUid)
        assertEquals(3, PrefUtils.accountLoginType)
    }

    @Test
    fun cancelledGoogleSignInPostsNothing() {
        // Clearing the request log first lets the final check see only requests made by this test.
        StubServers.main.http.requests.clear()
        // The answer carries error code 12501 instead of an account, which is the cancel case this
        // test covers; no third_login request may follow.
        googleSignIn(Intent().putExtra("errorCode", 12501))
        assertStaysOnPortal()
        assertTrue(StubServers.main.http.requests.none { "third_login" in it })
    }

    @Test
    fun refusedThirdLoginKeepsThePortal() {
        // The e-mail already belongs to an account tied to another Google id. The server refuses
        // with 422, the app logs that under Home, and the stored id must stay unchanged.
        StubServers.main.addUser("Ana", "ana@example.com", null, null).googleUid = "g-other"
        googleSignIn(googleAccount("g-2002", "ana@example.com", "Ana"))
        awaitMain { ShadowLog.getLogsForTag("Home").any { "error code=422" in it.msg } }
        assertStaysOnPortal()
        assertEquals("g-other", StubServers.main.usersByEmail["ana@example.com"]?.googleUid)
    }

    /**
     * Depth-first search of the view tree for the first WebView, returning null if there is none.
     */
    private fun webViewIn(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webViewIn(g.getChildAt(it)) } }

    /** The SDK's own login activity shows the login dialog page; the page (played by the stand-in) redirects. */
    private fun facebookLogin(redirect: (String) -> String) {
        // The SDK is pointed at the stub graph server, and any earlier session is logged out so
        // each login starts afresh.
        FacebookSdk.setFacebookDomain(StubServers.graph.domain())
        LoginManager.getInstance().logOut()
        // With checkActivities on, starting an activity that nothing on the device can handle
        // throws, as it would on a real device.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        portal.findViewById<View>(R.id.btnLoginByFB).performClick()
        val login = shadowOf(portal).nextStartedActivityForResult
        // The calling activity is set before setup, so the login activity already has a caller
        // when it starts.
        val activity = Robolectric.buildActivity(FacebookActivity::class.java, login.intent)
            .also { shadowOf(it.get()).setCallingActivity(portal.componentName) }.setup().get()
        // No browser on this device: the custom tab can't open, so the SDK falls back to its web dialog.
        val tab = shadowOf(activity).nextStartedActivityForResult
        val tabActivity = Robolectric.buildActivity(CustomTabMainActivity::class.java, tab.intent).setup().get()
        // The custom tab's result is fed back to the login activity, which opens its web dialog
        // once the looper runs.
        shadowOf(activity).receiveResult(tab.intent, shadowOf(tabActivity).resultCode, shadowOf(tabActivity).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        val web = webViewIn(ShadowDialog.getLatestDialog().window!!.decorView)!!
        // The dialog's client gets the URL that redirect builds from the last loaded login URL, as
        // if the page had navigated there.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, redirect(shadowOf(web).lastLoadedUrl))
        awaitMain { activity.isFinishing }
        // The login activity's result goes to the portal as the reply to the portal's own request;
        // that reply is how the outcome reaches the portal's login handling.
        shadowOf(portal).receiveResult(login.intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
    }

    @Test
    fun facebookLoginFetchesTheProfileAndLogsInThroughThirdLogin() {
        facebookLogin { StubServers.graph.signIn(it, "10001") }
        awaitMain { portal.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(portal).nextStartedActivity.component?.className)
        // The profile fetched with the token supplies the e-mail and name that reach the server
        // and PrefUtils; this path stores login type 1.
        assertEquals("10001", StubServers.main.usersByEmail["mei@example.com"]?.fbUid)
        assertEquals("Mei Lin", PrefUtils.accountNickName)
        assertEquals(1, PrefUtils.accountLoginType)
    }

    @Test
    fun refusedFacebookThirdLoginKeepsThePortal() {
        // Jun shares no e-mail, so the app sends "Not exists", which another Facebook account already holds.
        StubServers.main.addUser("Ann", "Not exists", null, null).fbUid = "f-other"
        // The stub already holds an account under that e-mail with another Facebook id, so the
        // third login is refused with 422 and the stored id must stay.
        facebookLogin { StubServers.graph.signIn(it, "10002") }
        awaitMain { ShadowLog.getLogsForTag("Home").any { "error code=422" in it.msg } }
        assertStaysOnPortal()
        assertEquals("f-other", StubServers.main.usersByEmail["Not exists"]?.fbUid)
    }

    @Test
    fun failedFacebookProfileRequestPostsNothing() {
        StubServers.main.http.requests.clear()
        // The token is revoked before the app asks for the profile.
        facebookLogin { StubServers.graph.signIn(it, "10001").also { StubServers.graph.tokens.clear() } }
        awaitMain { StubServers.graph.http.requests.any { it.contains("10001") } }
        // After the profile request is seen, the looper is idled about fifty times over roughly a
        // second, so any late reply is handled before the checks.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertStaysOnPortal()
        assertTrue(StubServers.main.http.requests.none { "third_login" in it })
    }

    @Test
    fun facebookLoginErrorPostsNothing() {
        val tokens = StubServers.graph.tokens.size
        // The redirect is built directly with an error, bypassing the stub's signIn, so the token
        // count must stay as it was.
        facebookLogin { "fbconnect://success#error_code=190&error_message=Session+expired" }
        assertStaysOnPortal()
        assertEquals(tokens, StubServers.graph.tokens.size)
    }
}
