package tw.com.fenretor.ui.activity

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import tw.com.fenretor.HostRunner
import tw.com.fenretor.utils.PrefUtils
import java.time.Duration

@RunWith(HostRunner::class)
class SplashActivityTest {
    /** The app's preferences object outlives a test's application: start each test as a fresh install. */
    @Before
    fun freshInstall() {
        PrefUtils.ignoreLogin = false
    }

    private fun nextScreen(): String? {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        return shadowOf(splash).nextStartedActivity?.component?.className
    }

    @Test
    fun freshInstallLeadsToThePortal() {
        assertEquals(PortalActivity::class.java.name, nextScreen())
    }

    @Test
    fun storedGuestChoiceLeadsToMain() {
        PrefUtils.ignoreLogin = true
        assertEquals(MainActivity::class.java.name, nextScreen())
    }
}
