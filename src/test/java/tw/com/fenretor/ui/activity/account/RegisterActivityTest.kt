/*
 * Covers registration and the screens around it, with each test starting logged out. filled builds
 * RegisterActivity with a valid name, password, email and phone, so a test can spoil one field or
 * press send. A new email must create the server account, store the token and nickname, and open
 * ScanTourActivity, whose start button leads to MainActivity. Other tests check that a taken email
 * is refused, that each field drives its own error view, that the tour keeps its pages across
 * recreation, and that the privacy list matches the stub data file.
 */
package tw.com.fenretor.ui.activity.account

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.server.StubServers
import tw.com.fenretor.HostRunner
import tw.com.fenretor.R
import tw.com.fenretor.awaitMain
import tw.com.fenretor.loggedOut
import tw.com.fenretor.model.PrivacyAnnouncements
import tw.com.fenretor.newEmail
import tw.com.fenretor.next
import tw.com.fenretor.ui.activity.MainActivity
import tw.com.fenretor.ui.activity.tour.ScanTourActivity
import tw.com.fenretor.utils.PrefUtils
import java.io.File

@RunWith(HostRunner::class)
class RegisterActivityTest {
    private val server = StubServers.main

    @Before
    fun setUp() = loggedOut()

    private fun RegisterActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun filled(email: String) = Robolectric.buildActivity(RegisterActivity::class.java).setup().get().apply {
        type(R.id.etName, "Amy")
        type(R.id.etPassword, "secret12")
        type(R.id.etEmail, email)
        type(R.id.etPhone, "0912345678")
    }

    @Test
    fun registerCreatesTheAccountThenTheTourLeadsToMain() {
        val email = newEmail()
        val register = filled(email)
        register.findViewById<Button>(R.id.btnSend).performClick()
        val tour = next<ScanTourActivity>(register)
        assertEquals("secret12", server.usersByEmail[email]!!.password)
        // The stored token must be one the stub server maps to the new account's email.
        assertEquals(email, server.tokens[PrefUtils.accountToken])
        assertEquals("Amy", PrefUtils.accountNickName)
        assertTrue(PrefUtils.ignoreLogin)
        tour.findViewById<Button>(R.id.btnStart).performClick()
        next<MainActivity>(tour)
    }

    @Test
    fun theWelcomeTourKeepsItsPagesWhenRecreated() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ScanTourActivity::class.java).putExtra("IS_SUCCESS", true)
        val tour = Robolectric.buildActivity(ScanTourActivity::class.java, intent).setup()
        // Index 2 is the third page. ViewPager's default offscreen limit of one keeps indices 1 to
        // 3 attached, so three tour texts are expected.
        tour.get().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(2, false)
        // A rotation: the fragment manager recreates the pages shown (2nd to 4th).
        tour.recreate()
        shadowOf(tour.get().mainLooper).idle()
        val pager = tour.get().findViewById<ViewPager>(R.id.viewPager)
        val expected = listOf(R.string.text_message_tour2, R.string.text_message_tour3, R.string.text_message_tour4)
        // Both sides are sorted because, after recreation, the pager's child order need not follow
        // page order.
        assertEquals(expected.map { tour.get().getString(it) }.sorted(),
            (0 until pager.childCount).map { pager.getChildAt(it).findViewById<TextView>(R.id.textTourMessage).text.toString() }.sorted())
    }

    @Test
    fun takenEmailIsRefused() {
        val email = newEmail()
        // The phone is null here. The refusal depends on the email alone, and the existing
        // password other123 must survive it.
        server.addUser("Bea", email, null, "other123")
        filled(email).findViewById<Button>(R.id.btnSend).performClick()
        awaitMain { ShadowToast.showedToast("帳號已經被使用") }
        assertEquals("other123", server.usersByEmail[email]!!.password)
        assertFalse(PrefUtils.checkIsLogin())
    }

    @Test
    fun eachFieldIsCheckedBeforeSending() {
        val register = filled(newEmail())
        assertTrue(register.findViewById<Button>(R.id.btnSend).isEnabled)
        for ((field, error, bad) in listOf(
            Triple(R.id.etName, R.id.textErrName, ""),
            Triple(R.id.etPassword, R.id.textErrPassword, "abc"),
            Triple(R.id.etEmail, R.id.textErrEmail, "amy@mail"),
            Triple(R.id.etPhone, R.id.textErrPhone, "0812345678")
        )) {
            // Keeps the valid text so it can be restored. Restoring it must hide the error again
            // and leaves the other fields valid for the next round.
            val good = register.findViewById<EditText>(field).text.toString()
            register.type(field, bad)
            assertEquals(View.VISIBLE, register.findViewById<View>(error).visibility)
            assertFalse(register.findViewById<Button>(R.id.btnSend).isEnabled)
            register.type(field, good)
            assertEquals(View.GONE, register.findViewById<View>(error).visibility)
        }
    }

    @Test
    fun privacyLinkListsTheServersAnnouncements() {
        val register = filled(newEmail())
        register.findViewById<View>(R.id.btnPrivacy).performClick()
        val list = next<PrivacyActivity>(register).findViewById<RecyclerView>(R.id.rvPrivacy)
        // The path is relative, so the expected count is read from stubs/server under the
        // directory the test runs in.
        val data = Gson().fromJson(File("stubs/server/data/accounts.json").readText(), PrivacyAnnouncements::class.java)
        val expected = data.privacy.size
        // The list is filled asynchronously, so the test waits until the adapter holds one item
        // per announcement.
        awaitMain { list.adapter!!.itemCount == expected }
    }
}
