package tw.com.fenretor.ui.activity

import android.view.View
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import tw.com.fenretor.HostRunner
import tw.com.fenretor.R
import tw.com.fenretor.loggedOut
import tw.com.fenretor.next
import tw.com.fenretor.ui.activity.account.LoginActivity
import tw.com.fenretor.ui.activity.account.RegisterActivity
import tw.com.fenretor.utils.PrefUtils

@RunWith(HostRunner::class)
class PortalActivityTest {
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
}
