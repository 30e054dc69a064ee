/*
 * Drives the contact screen against the stub servers, with each test starting logged in as a
 * freshly created user. The link rows open a viewer only once their address has come back from the
 * server, so opened keeps tapping until an activity is started. The feedback path goes from the
 * contact screen to the report screen, and the test passes when the sent text appears in the
 * stub's feedback list, prefixed by the user's e-mail.
 */
package tw.com.fenretor.ui.activity

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stub.server.MainApiServer
import stub.server.StubServers
import tw.com.fenretor.HostRunner
import tw.com.fenretor.R
import tw.com.fenretor.awaitMain
import tw.com.fenretor.loggedIn
import tw.com.fenretor.loggedOut
import tw.com.fenretor.next

/** Contact us: the learn-more links and the feedback screen. */
@RunWith(HostRunner::class)
class ContactUsActivityTest {
    private lateinit var user: MainApiServer.User

    @Before
    fun setUp() {
        loggedOut()
        // loggedOut runs first, so each test begins from the same state, and user holds the
        // account whose e-mail the feedback check expects.
        user = loggedIn()
    }

    /** Taps the row until the link has arrived from the server and a viewer is started; returns its address. */
    private fun ContactUsActivity.opened(row: Int): String {
        // The click is repeated on every poll because a tap made before the link arrived starts
        // nothing; polling ends at the first started activity.
        awaitMain { findViewById<View>(row).performClick(); shadowOf(this).peekNextStartedActivity() != null }
        val intent = shadowOf(this).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        return intent.dataString!!
    }

    @Test
    fun linksOpenAndFeedbackIsSent() {
        val contact = Robolectric.buildActivity(ContactUsActivity::class.java).setup().get()
        assertEquals("https://social.example/fenretor", contact.opened(R.id.rowFacebook))
        assertEquals("https://photos.example/fenretor", contact.opened(R.id.rowInstagram))
        contact.findViewById<View>(R.id.rowReport).performClick()
        val report = next<ReportActivity>(contact)
        report.findViewById<EditText>(R.id.etReportContent).setText("More benches, please")
        report.findViewById<Button>(R.id.btnSend).performClick()
        // The report screen finishing is the sign that the send went through; only then is the
        // stub's feedback list read.
        awaitMain { report.isFinishing }
        assertTrue("${user.email}: More benches, please" in StubServers.main.accounts.feedback)
    }

    @Test
    fun emptyFeedbackCannotBeSent() {
        val report = Robolectric.buildActivity(ReportActivity::class.java).setup().get()
        val send = report.findViewById<Button>(R.id.btnSend)
        // Send starts disabled and follows each edit in both directions: one character enables it,
        // and clearing the text disables it again.
        assertFalse(send.isEnabled)
        report.findViewById<EditText>(R.id.etReportContent).setText("x")
        assertTrue(send.isEnabled)
        report.findViewById<EditText>(R.id.etReportContent).setText("")
        assertFalse(send.isEnabled)
    }
}
