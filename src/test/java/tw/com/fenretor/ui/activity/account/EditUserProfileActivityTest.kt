/*
 * Exercises the profile editor. EditUserProfileActivity opens in the mode given by the EDIT_MODE
 * extra, and these tests pair 1 with name, 2 with email, 3 with password and 4 with phone. edit
 * builds the screen for a mode and types the given texts into the boxes in order, so a mode 3 call
 * fills old, new and confirm password. Each test logs out, then logs in a stub server user whose
 * password is secret12. Results are read from that user record, from preferences and from toasts.
 */
package tw.com.fenretor.ui.activity.account

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import stub.server.MainApiServer
import stub.server.StubServers
import tw.com.fenretor.HostRunner
import tw.com.fenretor.R
import tw.com.fenretor.awaitMain
import tw.com.fenretor.loggedIn
import tw.com.fenretor.loggedOut
import tw.com.fenretor.newEmail
import tw.com.fenretor.utils.PrefUtils

@RunWith(HostRunner::class)
class EditUserProfileActivityTest {
    private val server = StubServers.main
    private lateinit var user: MainApiServer.User

    @Before
    fun setUp() {
        loggedOut()
        user = loggedIn("secret12")
    }

    private fun edit(mode: Int, vararg texts: String) = Robolectric.buildActivity(EditUserProfileActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), EditUserProfileActivity::class.java).putExtra(EditUserProfileActivity.EDIT_MODE, mode)
    ).setup().get().apply {
        // zip stops at the shorter list, so a single text fills only etBox1 and leaves the other
        // boxes as the screen set them.
        listOf(R.id.etBox1, R.id.etBox2, R.id.etBox3).zip(texts).forEach { (id, text) -> findViewById<EditText>(id).setText(text) }
    }

    @Test
    fun nameEmailAndPhoneAreSavedOnTheServerAndInPreferences() {
        val email = newEmail()
        for ((mode, value) in listOf(1 to "Bea", 2 to email, 4 to "0987654321")) {
            val screen = edit(mode, value)
            screen.findViewById<Button>(R.id.btnSave).performClick()
            // Each screen is awaited until it finishes, so the saves run one after another.
            awaitMain { screen.isFinishing }
        }
        assertEquals(listOf("Bea", email, "0987654321"), listOf(user.name, user.email, user.phone))
        assertEquals(listOf("Bea", email, "0987654321"), listOf(PrefUtils.accountNickName, PrefUtils.accountName, PrefUtils.accountPhone))
        // After the email change, the stored account token must still map to the new address on
        // the stub server.
        assertEquals(email, server.tokens[PrefUtils.accountToken])
    }

    @Test
    fun passwordChangeNeedsTheOldPassword() {
        val wrong = edit(3, "wrong123", "newpass1", "newpass1")
        wrong.findViewById<Button>(R.id.btnSavePassword).performClick()
        awaitMain { ShadowToast.showedToast("舊密碼錯誤") }
        // A wrong old password must leave the server's password unchanged.
        assertEquals("secret12", user.password)

        val right = edit(3, "secret12", "newpass1", "newpass1")
        right.findViewById<Button>(R.id.btnSavePassword).performClick()
        awaitMain { right.isFinishing }
        assertEquals("newpass1", user.password)
        assertEquals("newpass1", PrefUtils.accountPassword)
        // The new password must not appear in any log message captured while the test ran.
        assertTrue(ShadowLog.getLogs().none { "newpass1" in it.msg })
    }

    @Test
    fun eachModeChecksItsField() {
        // The name, email and phone modes reject a bad value by disabling Save. The password mode
        // instead reports errors by toast after the click, checked below.
        for ((mode, bad) in listOf(1 to "", 2 to "bea@mail", 4 to "0812345678")) {
            assertFalse(edit(mode, bad).findViewById<Button>(R.id.btnSave).isEnabled)
        }
        edit(3, "secret12", "abc", "abc").findViewById<Button>(R.id.btnSavePassword).performClick()
        assertEquals("新密碼格式錯誤", ShadowToast.getTextOfLatestToast())
        edit(3, "secret12", "newpass1", "newpass2").findViewById<Button>(R.id.btnSavePassword).performClick()
        assertEquals("與新密碼不符", ShadowToast.getTextOfLatestToast())
    }
}
