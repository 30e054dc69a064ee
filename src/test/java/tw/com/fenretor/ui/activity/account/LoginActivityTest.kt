/*
 * Checks LoginActivity against the stub server, where each test logs out and adds an account whose
 * password is secret12. typed builds the screen and fills both fields. A correct login must open
 * MainActivity, store a token the server maps to the email, and set ignoreLogin. A wrong password
 * must show the login error toast and leave no login stored.
 */
package tw.com.fenretor.ui.activity.account

import android.widget.Button
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import stub.server.StubServers
import tw.com.fenretor.HostRunner
import tw.com.fenretor.R
import tw.com.fenretor.awaitMain
import tw.com.fenretor.loggedOut
import tw.com.fenretor.newEmail
import tw.com.fenretor.next
import tw.com.fenretor.ui.activity.MainActivity
import tw.com.fenretor.utils.PrefUtils

@RunWith(HostRunner::class)
class LoginActivityTest {
    private val server = StubServers.main
    private val email = newEmail()

    @Before
    fun setUp() {
        loggedOut()
        server.addUser("Amy", email, "0912345678", "secret12")
    }

    private fun typed(email: String, password: String) =
        Robolectric.buildActivity(LoginActivity::class.java).setup().get().apply {
            findViewById<EditText>(R.id.etEmail).setText(email)
            findViewById<EditText>(R.id.etPassword).setText(password)
        }

    @Test
    fun loginStoresTheTokenAndOpensMain() {
        val login = typed(email, "secret12")
        login.findViewById<Button>(R.id.btnLogin).performClick()
        next<MainActivity>(login)
        assertEquals(email, server.tokens[PrefUtils.accountToken])
        assertEquals(email, PrefUtils.accountName)
        assertTrue(PrefUtils.ignoreLogin)
    }

    @Test
    fun wrongPasswordIsRefused() {
        val login = typed(email, "wrong123")
        login.findViewById<Button>(R.id.btnLogin).performClick()
        awaitMain { ShadowToast.showedToast(login.getString(R.string.text_message_login_error)) }
        // checkIsLogin must stay false, so a refused attempt stores no session.
        assertFalse(PrefUtils.checkIsLogin())
    }

    @Test
    fun loginNeedsBothFields() {
        // Only an empty field is checked: a one-character password already enables the button.
        assertFalse(typed(email, "").findViewById<Button>(R.id.btnLogin).isEnabled)
        assertTrue(typed(email, "x").findViewById<Button>(R.id.btnLogin).isEnabled)
    }
}
