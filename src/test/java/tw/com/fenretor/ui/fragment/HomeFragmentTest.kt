/*
 * Checks MainActivity's home list under Robolectric against the stub server's five events. The
 * first test waits for all five rows and their photos. It checks that the rows are ordered by end
 * date, with expired events last and showing the expired label, then clicks the second row and
 * checks the InfoActivity that the click starts. The second test holds the server's reply back
 * until the favourites tab is selected, then checks that the home list still gets all five items
 * and that no exception reached the main thread's uncaught handler.
 */
package tw.com.fenretor.ui.fragment

import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.StubServers
import tw.com.fenretor.HostRunner
import tw.com.fenretor.R
import tw.com.fenretor.awaitMain
import tw.com.fenretor.ui.activity.InfoActivity
import tw.com.fenretor.ui.activity.MainActivity
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@RunWith(HostRunner::class)
class HomeFragmentTest {
    @Test
    fun listsEventsByEndDateExpiredLastAndOpensInfo() {
        // A 2000dp-tall screen lets the RecyclerView lay out all five rows at once; on a shorter
        // screen only the visible rows are children, so childCount could stay below 5.
        RuntimeEnvironment.setQualifiers("h2000dp")
        // setup() drives the activity through create, start, resume and visible, so the home list
        // is attached and starts loading before the wait below.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.recyclerView)
        // Every row shows its photo, served by the stub host.
        awaitMain { list.childCount == 5 && list.kids.all { it.findViewById<ImageView>(R.id.imgPhoto).drawable != null } }
        val rows = list.kids.map { it.findViewById<TextView>(R.id.textActivityName).text.toString() to
                it.findViewById<TextView>(R.id.textActivityDate).text.toString() }
        // Current events by end date (in 2, 5 and 12 days), then the expired ones by end date (20 and 10 days ago).
        assertEquals(listOf("Vintage Market Walk", "Opening Night Runway", "Street Style Exhibition", "Student Showcase", "Designer Talk"),
            rows.map { it.first })
        val expired = main.getString(R.string.text_label_activity_has_expired)
        assertEquals(listOf(false, false, false, true, true), rows.map { it.second == expired })

        // Robolectric records a started Intent instead of launching it, so the next started
        // activity's Intent is taken from the shadow and InfoActivity is built from it by hand.
        list.getChildAt(1).performClick()
        val info = Robolectric.buildActivity(InfoActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The expected range is computed from today, so it matches the row only because the stub
        // event's dates are also set relative to the current day.
        val today = LocalDate.now()
        assertEquals("Opening Night Runway", info.findViewById<TextView>(R.id.textTitle).text)
        assertEquals("Studio North", info.findViewById<TextView>(R.id.textSubtitle).text)
        assertEquals(today.minusDays(2).format(DateTimeFormatter.ofPattern("yyyy.MM.dd")) + " - " +
                today.plusDays(5).format(DateTimeFormatter.ofPattern("MM.dd")), info.findViewById<TextView>(R.id.textDate).text)
        awaitMain { info.findViewById<ImageView>(R.id.imageView).drawable != null }
    }

    @Test
    fun theListArrivingAfterTheUserLeftHomeIsKept() {
        // What no code catches ends the app on a phone; here it is kept.
        val crashes = ArrayList<Throwable>()
        val mainThread = Looper.getMainLooper().thread
        // The previous handler is kept so that the finally block can put it back and the capturing
        // handler does not outlive this test.
        val handler = mainThread.uncaughtExceptionHandler
        mainThread.setUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            // The server answers only once the user has switched to the favourites tab.
            val list = synchronized(StubServers.main.http) {
                val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
                val list = main.findViewById<RecyclerView>(R.id.recyclerView)
                main.findViewById<BottomNavigationView>(R.id.navView).selectedItemId = R.id.navigation_favorite
                // Idling runs the tab switch while the lock is still held, so the user has already
                // left home before the server can send its reply.
                shadowOf(main.mainLooper).idle()
                list
            }
            awaitMain { list.adapter!!.itemCount == 5 }
        } finally {
            mainThread.uncaughtExceptionHandler = handler
        }
        // Comparing with an empty list makes a failure print every captured throwable, not just a
        // count.
        assertEquals(listOf<Throwable>(), crashes)
    }
}

private val ViewGroup.kids get() = (0 until childCount).map(::getChildAt)
