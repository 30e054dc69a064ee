package tw.com.fenretor

import android.app.Activity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stub.server.MainApiServer
import stub.server.StubServers
import tw.com.fenretor.utils.PrefUtils
import java.util.UUID

/** An e-mail no account on the stand-in server has yet. */
fun newEmail() = "u${UUID.randomUUID().toString().take(8)}@mail.example"

/** No login and no guest choice stored (preferences outlive a test, the server outlives all). */
fun loggedOut() {
    // The guest flag is set apart from the login info, so both are reset; either one left set
    // carries into the next test.
    PrefUtils.removeAllLoginInfo()
    PrefUtils.ignoreLogin = false
}

/** A new account on the server, logged in with the preferences a log-in leaves. */
fun loggedIn(password: String = "secret12"): MainApiServer.User {
    val server = StubServers.main
    // A fresh e-mail on each call, because the server keeps the accounts of earlier tests.
    val user = server.addUser("Amy", newEmail(), "0912345678", password)
    PrefUtils.run {
        accountName = user.email
        accountPassword = password
        accountNickName = user.name
        accountPhone = user.phone
        // The token is issued by the server itself, so the app's calls with it are accepted as
        // this user.
        accountToken = server.issueToken(user)
        accountLoginType = 0
        ignoreLogin = true
    }
    return user
}

/** Waits until the activity starts another one, checks which, and creates it from the intent. */
inline fun <reified T : Activity> next(from: Activity): T {
    // The start may come from another thread's reply. Peeking leaves the intent in place for the
    // next line to take.
    awaitMain { shadowOf(from).peekNextStartedActivity() != null }
    val intent = shadowOf(from).nextStartedActivity
    assertEquals(T::class.java.name, intent.component?.className)
    return Robolectric.buildActivity(T::class.java, intent).setup().get()
}
