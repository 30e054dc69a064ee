/*
 * Walks the password reset flow against the stub server, where each test adds an account whose
 * password is oldpass1. codeScreenFor submits an email and returns the code screen it opens. enter
 * fills the digit boxes and presses the step button. The successful path must reach MainActivity
 * with the new password on the server and in preferences. Other tests check that a wrong code
 * shows its error and starts nothing, that an unknown email gets the error toast, and that reset
 * needs a valid password typed twice.
 */
package tw.com.fenretor.ui.activity.account

import android.view.View
import android.widget.Button
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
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

/** Forget (e-mail) -> Verification (code) -> Reset (new password) -> automatic login. */
@RunWith(HostRunner::class)
class ForgetPasswordActivityTest {
    private val server = StubServers.main
    private val email = newEmail()

    @Before
    fun setUp() {
        loggedOut()
        server.addUser("Amy", email, "0912345678", "oldpass1")
    }

    private fun codeScreenFor(email: String): VerificationCodeActivity {
        val forget = Robolectric.buildActivity(ForgetPasswordActivity::class.java).setup().get()
        forget.findViewById<EditText>(R.id.etMail).setText(email)
        forget.findViewById<Button>(R.id.btStep).performClick()
        return next(forget)
    }

    private fun VerificationCodeActivity.enter(code: Int) {
        val boxes = listOf(R.id.edCodeDigit1, R.id.edCodeDigit2, R.id.edCodeDigit3, R.id.edCodeDigit4, R.id.edCodeDigit5, R.id.edCodeDigit6)
        // Puts one digit in each box: 123456 puts 1 in the first box and 6 in the sixth. An Int
        // loses a leading zero in toString, so a code such as 012345 would fill only five boxes
        // and leave the sixth empty.
        code.toString().forEachIndexed { i, digit -> findViewById<EditText>(boxes[i]).setText(digit.toString()) }
        findViewById<Button>(R.id.btStep).performClick()
    }

    @Test
    fun mailedCodeResetsThePasswordAndLogsIn() {
        val verify = codeScreenFor(email)
        // The code is read straight from the stub server's accounts, so no mail needs to be
        // received.
        verify.enter(server.accounts.resetCode(email))
        val reset = next<ResetPasswordActivity>(verify)
        reset.findViewById<EditText>(R.id.etNewPassword).setText("newpass1")
        reset.findViewById<EditText>(R.id.etCorrectPassword).setText("newpass1")
        reset.findViewById<Button>(R.id.btReset).performClick()
        next<MainActivity>(reset)
        assertEquals("newpass1", server.usersByEmail[email]!!.password)
        assertEquals(email, server.tokens[PrefUtils.accountToken])
        assertEquals("newpass1", PrefUtils.accountPassword)
    }

    @Test
    fun resetNeedsAWellFormedPasswordTypedTwice() {
        val reset = Robolectric.buildActivity(ResetPasswordActivity::class.java).setup().get()
        val button = reset.findViewById<Button>(R.id.btReset)
        // The same text goes in both boxes so only its format decides. abc must leave the button
        // disabled and newpass1 must enable it, with the password as the failure message.
        for ((password, enabled) in listOf("abc" to false, "newpass1" to true)) {
            reset.findViewById<EditText>(R.id.etNewPassword).setText(password)
            reset.findViewById<EditText>(R.id.etCorrectPassword).setText(password)
            assertEquals(password, enabled, button.isEnabled)
        }
    }

    @Test
    fun wrongCodeIsMarkedAndGoesNoFurther() {
        val verify = codeScreenFor(email)
        // Picks a code sure to differ from the issued one: 654321 when the issued code is 123456,
        // otherwise 123456.
        verify.enter(if (server.accounts.resetCode(email) == 123456) 654321 else 123456)
        val error = verify.findViewById<View>(R.id.textErrVerification)
        awaitMain { error.visibility == View.VISIBLE }
        assertNull(shadowOf(verify).nextStartedActivity)
        // The refused code must leave the old password in place.
        assertEquals("oldpass1", server.usersByEmail[email]!!.password)
    }

    @Test
    fun unknownEmailGetsNoCode() {
        val forget = Robolectric.buildActivity(ForgetPasswordActivity::class.java).setup().get()
        forget.findViewById<EditText>(R.id.etMail).setText(newEmail())
        forget.findViewById<Button>(R.id.btStep).performClick()
        awaitMain { ShadowToast.showedToast(forget.getString(R.string.text_message_email_error)) }
        assertNull(shadowOf(forget).nextStartedActivity)
    }
}
