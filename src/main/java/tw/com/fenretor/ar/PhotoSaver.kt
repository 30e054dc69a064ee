package tw.com.fenretor.ar

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.SurfaceView
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Copies the AR view's surface into a JPEG in the external cache and reports it as a content Uri of the
 * app's FileProvider, so the preview can show it and other apps can receive it.
 */
class PhotoSaver(private val context: Context, private val view: SurfaceView, private val callback: ShotCallback) {
    interface ShotCallback {
        fun onFail(msg: String)
        fun onSuccess(uri: Uri)
    }

    fun takePhoto() {
        // A view not yet laid out has zero size, and Bitmap.createBitmap throws on a zero width or
        // height, so this case is reported as a failure instead.
        if (view.width == 0 || view.height == 0) {
            callback.onFail("Nothing to capture yet")
            return
        }
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // The scene is drawn into the view's surface, which the view's own draw() leaves out.
        PixelCopy.request(view, bitmap, { result ->
            if (result == PixelCopy.SUCCESS) save(bitmap) else callback.onFail("Failed to copy the scene: $result")
        }, Handler(Looper.getMainLooper()))
    }

    private fun save(bitmap: Bitmap) {
        // The millisecond timestamp gives each shot its own file, so a later shot never overwrites
        // an earlier one.
        val file = File(context.externalCacheDir, "photo_${System.currentTimeMillis()}.jpg")
        try {
            // JPEG quality is 95 out of 100. use closes the stream even if compress throws.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        } catch (e: IOException) {
            callback.onFail("Failed to save photo: ${e.message}")
            return
        }
        // The authority must match the one the app's FileProvider declares, or getUriForFile
        // throws.
        callback.onSuccess(FileProvider.getUriForFile(context, "tw.com.fenretor.provider", file))
    }
}
