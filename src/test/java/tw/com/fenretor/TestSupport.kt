package tw.com.fenretor

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until the condition holds (server replies arrive on other threads), at most 10 s. */
fun awaitMain(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        // Checked before each pass, so a condition that never holds fails instead of hanging.
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        // The sleep gives other threads time to post their replies.
        Thread.sleep(10)
    }
}
