/*
 * Checks MainActivity's start-up against the stub server from a logged-out state. A logged-in
 * user's profile is copied into PrefUtils, and an unknown token brings up the expired-login toast.
 * A guest who taps scan is led through a confirm dialog to the portal, with the guest flag
 * cleared.
 */
package tw.com.fenretor.ui.activity

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import tw.com.fenretor.HostRunner
import tw.com.fenretor.R
import tw.com.fenretor.awaitMain
import tw.com.fenretor.loggedIn
import tw.com.fenretor.loggedOut
import tw.com.fenretor.next
import tw.com.fenretor.utils.PrefUtils

@RunWith(HostRunner::class)
class MainActivityTest {
    @Before
    fun setUp() = loggedOut()

    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun profileIsRefreshedFromTheServer() {
        // The profile is changed on the stub after login, so the stored nickname and phone can
        // match only if the screen fetched them from the server.
        loggedIn().apply { name = "Bea"; phone = "0987654321" }
        main()
        awaitMain { PrefUtils.accountNickName == "Bea" }
        assertEquals("0987654321", PrefUtils.accountPhone)
    }

    @Test
    fun unknownTokenIsTakenForAnExpiredLogin() {
        PrefUtils.accountToken = "no-such-token"
        main()
        awaitMain { ShadowToast.showedToast("登入憑證過期，請重新登入") }
    }

    @Test
    fun guestScanAsksToLogInThenLeadsToThePortal() {
        PrefUtils.ignoreLogin = true
        val main = main()
        main.findViewById<View>(R.id.floatingActionButton).performClick()
        // The dialog's confirm button is found by its positive tag.
        ShadowDialog.getLatestDialog().window!!.decorView.findViewWithTag<View>("positive").performClick()
        next<PortalActivity>(main)
        assertFalse(PrefUtils.ignoreLogin)
    }
}
