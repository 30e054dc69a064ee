package tw.com.fenretor

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start (`mvn test -Dtest=StartApp`): Robolectric, the app's host here, creates FenreTorApp, launches
 * the launcher activity of the merged manifest and follows the activities the app itself starts, saving
 * what each screen shows as a PNG under target/start.
 */
@RunWith(HostRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // This is null when the manifest has no launcher activity, and then no screen is saved.
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val out = File("target/start").apply { mkdirs() }
        var screen = 0
        // The limit of 10 screens ends the test even if activities keep starting one another.
        while (intent != null && screen < 10) {
            val activity = Robolectric.buildActivity(
                Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent
            ).setup().get()
            // Runs pending layout and posted work so the decor view has a size before it is drawn.
            shadowOf(Looper.getMainLooper()).idle()
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val file = File(out, "${++screen}-${activity.javaClass.simpleName}.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("${activity.javaClass.name} -> $file")
            // Three seconds lets delayed starts fire before the next started activity is taken.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            // This takes the intent off the queue; null ends the loop.
            intent = shadowOf(activity).nextStartedActivity
        }
    }
}
