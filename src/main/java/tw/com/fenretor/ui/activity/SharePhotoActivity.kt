/*
 * Shows the photo stored under "myPhoto" in a full-screen PreviewView and lets the user share it.
 * If no bitmap can be read, the activity finishes at once. Dismissing the preview closes the
 * activity. Sharing writes the bitmap as a JPEG into the external cache and turns that file into a
 * content URI through FileProvider. It then opens a chooser for an ACTION_SEND intent that carries
 * the image and preset caption text, and plays a bottom-to-up transition.
 */
package tw.com.fenretor.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.Toast

import androidx.core.content.FileProvider

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

import tw.com.fenretor.R
import tw.com.fenretor.ar.arSubView.PreviewView
import tw.com.fenretor.base.BaseActivity
import tw.com.fenretor.utils.BitmapUtil
import tw.com.renritia.sceneform_utils.AnimUtils

class SharePhotoActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The elvis branch returns before setContentView, so a missing photo never shows an empty
        // preview.
        val bitmap = BitmapUtil.getBitmapFromFile(this, "myPhoto")
            ?: run {
                finish()
                return
            }

        val previewView = PreviewView(this).apply {
            setImageBitmap(bitmap)
            setOnDismissListener(object : PreviewView.OnDismissListener { override fun onDismiss() {
                finish()
            } })
            setOnSharePressListener(object : PreviewView.OnSharePressListener { override fun onPress() {
                try {
                    // The file is rewritten in the external cache on every share, so the last
                    // share wins. FileProvider needs the path to be inside a directory the
                    // "tw.com.fenretor.provider" authority declares.
                    val imgPath = File(externalCacheDir, "myImage.jpg")
                    val fOut = FileOutputStream(imgPath)
                    // A quality of 100 is the top of JPEG's 0–100 range, so the image is stored
                    // with the least compression.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
                    fOut.flush()
                    fOut.close()

                    // The URI grants the receiving app read access to the file through the content
                    // provider instead of exposing a raw file path.
                    val contentUri = FileProvider.getUriForFile(
                        this@SharePhotoActivity,
                        "tw.com.fenretor.provider",
                        imgPath
                    )

                    with(Intent(Intent.ACTION_SEND)) {
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
                        type = "image/*"
                        putExtra(Intent.EXTRA_STREAM, contentUri)
                        putExtra(
                            Intent.EXTRA_TEXT,
                            "\n#2020臺北時裝週\n#TaipeiFashionWeek\n#REPLAY\n#VogueFashionNightOut\n#臺北時裝週VOGUEFNO"
                        )
                        // createChooser makes the user pick the target app each time, and the
                        // transition is applied right after the chooser is started.
                        startActivity(Intent.createChooser(this, getString(R.string.text_title_share_dialog)))
                        AnimUtils.setAnimation(
                            context = this@SharePhotoActivity,
                            fType = AnimUtils.AnimType.BOTTOM_TO_UP
                        )
                    }

                } catch (e: FileNotFoundException) {
                    // A FileNotFoundException comes from opening the cache file for writing. Only
                    // this case shows the user a message; other errors are just printed.
                    Toast.makeText(
                        this@SharePhotoActivity,
                        "File is not found",
                        Toast.LENGTH_LONG
                    )
                        .show()
                } catch (e: IOException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } })
        }
        setContentView(previewView)
    }
}
