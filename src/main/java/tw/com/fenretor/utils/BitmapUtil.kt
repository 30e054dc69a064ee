/*
 * Writes and reads JPEG images in the app's external files directory, and decodes images from
 * content URIs. saveBitmap2file and getBitmapFromFile build the same path: directory, then
 * filename, then .jpg. A file saved under a name can therefore be read back by passing the same
 * name without the extension.
 */
package tw.com.fenretor.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

object BitmapUtil {

    fun saveBitmap2file(context: Context, bmp: Bitmap, filename: String) {
        val format = Bitmap.CompressFormat.JPEG
        val quality = 100
        var stream: OutputStream? = null
        try {
            stream = FileOutputStream(context.getExternalFilesDir(null).toString() + "/" + filename + ".jpg")
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            // Nothing can be written without the file.
            return
        }
        // stream is non-null here because a failed open already returned. compress writes the
        // whole JPEG at quality 100.
        bmp.compress(format, quality, stream)
        try {
            stream?.flush()
            stream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns null when the file is missing or its bytes cannot be decoded.
     */
    fun getBitmapFromFile(context: Context, filename: String): Bitmap? {
        var bitmapFull: Bitmap? = null
        try {
            bitmapFull = BitmapFactory.decodeStream(
                FileInputStream(
                    context.getExternalFilesDir(null).toString() + "/" + filename + ".jpg"
                )
            )
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return bitmapFull
    }

    fun getBitmapFromUri(context: Context, uri: Uri): Bitmap? {
        val parcelFileDescriptor = context.contentResolver.openFileDescriptor(uri, "r")
        // use closes the descriptor after decoding. A null descriptor yields null, but an error
        // while opening is not caught here.
        return parcelFileDescriptor?.use { BitmapFactory.decodeFileDescriptor(it.fileDescriptor) }
    }
}
