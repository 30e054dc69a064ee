/*
 * Drives photo sharing end to end. Selecting the share tab in MainActivity starts a picker for
 * images, and the test answers it with a PNG written to the cache, after which MainActivity must
 * start SharePhotoActivity. That screen is built from the recorded intent and its preview is
 * awaited. Its share button must then send a stream URI from the app's file provider that reads
 * back the same bytes as myImage.jpg in the external cache.
 */
package tw.com.fenretor.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stub.server.ImagesApi
import tw.com.fenretor.HostRunner
import tw.com.fenretor.R
import tw.com.fenretor.awaitMain
import java.io.File

@RunWith(HostRunner::class)
class SharePhotoActivityTest {
    @Test
    fun pickedImageIsSavedShownAndSharedThroughTheFileProvider() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.navView).selectedItemId = R.id.navigation_share
        // Switching tabs starts a chooser for a result, so the open-document request the test
        // checks sits inside the chooser's EXTRA_INTENT.
        val pick = shadowOf(main).nextStartedActivityForResult
        val picker = pick.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_OPEN_DOCUMENT to "image/*", picker.action to picker.type)

        val photo = File(main.cacheDir, "picked.png").apply { writeBytes(ImagesApi.png("picked")) }
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        val next = shadowOf(main).nextStartedActivity
        assertEquals(SharePhotoActivity::class.java.name, next.component!!.className)

        val share = Robolectric.buildActivity(SharePhotoActivity::class.java, next).setup().get()
        awaitMain { share.findViewById<ImageView>(R.id.imgPreview).drawable != null }
        share.findViewById<View>(R.id.btnShareCapture).performClick()
        // Sharing also goes through a chooser, so the send intent is unwrapped the same way before
        // its stream URI is checked.
        val send = shadowOf(share).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(Intent.ACTION_SEND to "tw.com.fenretor.provider", send.action to uri.authority)
        assertArrayEquals(File(share.externalCacheDir, "myImage.jpg").readBytes(), share.contentResolver.openInputStream(uri)!!.readBytes())
    }
}
