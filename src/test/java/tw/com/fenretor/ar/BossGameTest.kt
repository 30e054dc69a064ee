/*
 * Plays the arena boss against the stub server, whose clock reads the test's now field. schedule
 * sets up a fight, and poll moves the clock, then gives the app a second of looper time to poll
 * again. The HUD, the view on the game node, shows each state the app reads. The clock is swapped
 * in before each test and given back to system time after it. Sounds are checked on the app's
 * static SoundPool, read by reflection.
 */
package tw.com.fenretor.ar

import android.media.SoundPool
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.google.ar.sceneform.rendering.ViewRenderable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import stub.server.StubServers
import tw.com.fenretor.FenreTorApp
import tw.com.fenretor.HostRunner
import tw.com.fenretor.R
import tw.com.fenretor.ar.arSubView.CouponView
import tw.com.fenretor.ar.arSubView.WaitingView
import tw.com.fenretor.awaitMain
import tw.com.fenretor.loggedIn
import java.time.Duration
import java.util.function.LongSupplier

/** The boss of the arena light (3001) on the stand-in server, whose clock the test moves. */
@RunWith(HostRunner::class)
class BossGameTest {
    private val boss = StubServers.main.boss
    /**
     * Milliseconds on the boss's clock, moved only by poll.
     */
    private var now = 0L

    @Before
    fun setUp() {
        // Installed before the scene starts, so the first state the app reads already uses this
        // clock.
        boss.clock = LongSupplier { now }
        loggedIn()
        arReady(3001)
    }

    @After
    fun tearDown() {
        boss.clock = LongSupplier { System.currentTimeMillis() }
    }

    /**
     * The HUD is the view inside the ViewRenderable of gameHud's first child.
     */
    private fun ArEnvironmentActivity.hud(): View = (gameHud!!.children.first().renderable as ViewRenderable).view
    private fun ArEnvironmentActivity.lifeBar() = hud().findViewById<ProgressBar>(R.id.lifeBar)
    private fun ArEnvironmentActivity.countDown() = hud().findViewById<TextView>(R.id.textCountDown).text.toString()
    private fun ArEnvironmentActivity.image() = hud().findViewById<View>(R.id.imgStatus)

    /** Moves the boss's clock on, lets the next poll go and waits for the HUD to show the reply. */
    private fun ArEnvironmentActivity.poll(seconds: Long, shown: () -> Boolean) {
        // Seconds become milliseconds; the HUD only changes after the app's next poll.
        now += seconds * 1000
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        awaitMain(shown)
    }

    /**
     * Asks the shadow whether the pool played the raw resource at any point in this test.
     */
    private fun played(sound: Int) =
        shadowOf(FenreTorApp::class.java.getDeclaredField("soundPool").apply { isAccessible = true }.get(null) as SoundPool).wasResourcePlayed(sound)

    @Test
    fun aBeatenBossLeavesVouchersToCollect() {
        // The first value is the boss's hit points, which two taps bring to 0. The second is the
        // milliseconds before the fight, shown as a count down from 3.
        boss.schedule(2, 3000)
        val scene = startScene()
        awaitMain { scene.popup() is WaitingView && scene.countDown() == "3" }
        // Three seconds later the fight starts with 60 on the counter.
        scene.poll(3) { scene.countDown() == "60" }
        assertTrue(played(R.raw.game_start))
        // The boss is the scene's only node.
        scene.tap(scene.arNodes.single())
        awaitMain { boss.hp() == 1 }
        scene.tap(scene.arNodes.single())
        awaitMain { boss.hp() == 0 }
        assertTrue(played(R.raw.game_attacked))

        // At the next poll a beaten boss leaves two bonus nodes.
        scene.poll(1) { scene.bonusNodes.size == 2 }
        assertEquals(View.VISIBLE, scene.image().visibility)
        assertTrue(played(R.raw.game_end))
        scene.tap(scene.bonusNodes[0])
        awaitMain { scene.popup() is CouponView }
        assertEquals("Free coffee on the terrace", scene.popup()!!.findViewById<TextView>(R.id.textTitle).text.toString())
        assertTrue(played(R.raw.game_get_vocher))
    }

    @Test
    fun aCountDownTakenOffEarlyIsNotDismissedAgain() {
        boss.schedule(2, 3000)
        val scene = startScene()
        awaitMain { scene.popup() is WaitingView }
        // Removes the waiting popup by hand before its count down ends; the following five seconds
        // must then run without failing.
        scene.findViewById<ViewGroup>(R.id.popupPanel).removeView(scene.popup())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
    }

    @Test
    fun theHudFollowsTheStatesAndOnlyTheFightTakesAttacks() {
        boss.schedule(5, 10_000)
        val scene = startScene()
        // Before the fight the counter starts at 10, with the life bar and status image hidden.
        awaitMain { scene.countDown() == "10" }
        assertEquals(View.GONE, scene.lifeBar().visibility)
        assertEquals(View.GONE, scene.image().visibility)
        StubServers.main.http.requests.clear()
        // A tap during the wait still posts an attack; the hit points checked below show it does
        // no damage.
        scene.tap(scene.arNodes.single())
        awaitMain { StubServers.main.http.requests.contains("POST boss/attack ") }

        scene.poll(7) { scene.countDown() == "3" }
        assertEquals(5, boss.hp())
        assertEquals(View.VISIBLE, scene.lifeBar().visibility)
        // Full health shows as 100.
        assertEquals(100, scene.lifeBar().progress)
        scene.poll(3) { scene.countDown() == "60" }
        scene.tap(scene.arNodes.single())
        awaitMain { boss.hp() == 4 }
        // One hit out of five: progress shows 80 a second later, and the counter reads 59.
        scene.poll(1) { scene.lifeBar().progress == 80 }
        assertEquals("59", scene.countDown())

        // Running the timer out ends the fight with the boss alive: the image is shown and the
        // life bar hidden.
        scene.poll(59) { scene.image().visibility == View.VISIBLE }
        assertEquals(View.GONE, scene.lifeBar().visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // A surviving boss leaves no bonus and plays no end sound.
        assertTrue(scene.bonusNodes.isEmpty())
        assertFalse(played(R.raw.game_end))
    }
}
