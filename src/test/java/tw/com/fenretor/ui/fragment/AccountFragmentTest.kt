/*
 * Tests the account tab. accountTab builds MainActivity, selects the tab and drains the main
 * looper so the fragment's views exist. A logged-in user sees their email and no login button, and
 * each row starts its own screen, with the four edit rows passing EDIT_MODE 1 to 4. Logout must
 * remove the token on the stub server and clear both login and guest state before the portal
 * opens. A guest instead sees the login button, which opens the portal and clears ignoreLogin.
 */
package tw.com.fenretor.ui.fragment

import android.view.View
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stub.server.StubServers
import tw.com.fenretor.HostRunner
import tw.com.fenretor.R
import tw.com.fenretor.loggedIn
import tw.com.fenretor.loggedOut
import tw.com.fenretor.next
import tw.com.fenretor.ui.activity.ContactUsActivity
import tw.com.fenretor.ui.activity.HelpActivity
import tw.com.fenretor.ui.activity.MainActivity
import tw.com.fenretor.ui.activity.PortalActivity
import tw.com.fenretor.ui.activity.account.EditUserProfileActivity
import tw.com.fenretor.utils.PrefUtils

/** The account tab of Main's bottom navigation. */
@RunWith(HostRunner::class)
class AccountFragmentTest {
    @Before
    fun setUp() = loggedOut()

    private fun accountTab() = Robolectric.buildActivity(MainActivity::class.java).setup().get().apply {
        findViewById<BottomNavigationView>(R.id.navView).selectedItemId = R.id.navigation_account
        shadowOf(mainLooper).idle()
    }

    @Test
    fun profileIsShownAndEachRowOpensItsScreen() {
        val user = loggedIn()
        val main = accountTab()
        assertEquals(user.email, main.findViewById<TextView>(R.id.textEmail).text.toString())
        assertEquals(View.GONE, main.findViewById<View>(R.id.btnLogin).visibility)
        for ((row, mode) in listOf(R.id.rowEditName to 1, R.id.rowEditEmail to 2, R.id.rowEditPassword to 3, R.id.rowEditPhone to 4)) {
            main.findViewById<View>(row).performClick()
            // The default of -1 makes a missing extra fail against every expected mode from 1 to
            // 4.
            assertEquals(mode, next<EditUserProfileActivity>(main).intent.getIntExtra(EditUserProfileActivity.EDIT_MODE, -1))
        }
        main.findViewById<View>(R.id.rowHelp).performClick()
        next<HelpActivity>(main)
        main.findViewById<View>(R.id.rowContactUs).performClick()
        next<ContactUsActivity>(main)
    }

    @Test
    fun logoutEndsTheTokenAndReturnsToThePortal() {
        loggedIn()
        // Kept before logout so the stub server can be asked afterwards about the token that was
        // in use.
        val token = PrefUtils.accountToken
        val main = accountTab()
        main.findViewById<View>(R.id.rowLogout).performClick()
        next<PortalActivity>(main)
        assertNull(StubServers.main.tokens[token])
        // Fails if either the login or the guest choice survives logout.
        assertFalse(PrefUtils.checkIsLogin() || PrefUtils.ignoreLogin)
    }

    @Test
    fun guestGetsALoginButtonInsteadOfTheProfile() {
        PrefUtils.ignoreLogin = true
        val main = accountTab()
        // A guest sees no profile block at all.
        assertEquals(View.GONE, main.findViewById<View>(R.id.layoutAccount).visibility)
        main.findViewById<View>(R.id.btnLogin).performClick()
        next<PortalActivity>(main)
        assertFalse(PrefUtils.ignoreLogin)
    }
}
