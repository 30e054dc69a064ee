/*
 * Handles the result of saving a photo. A failure shows a long toast, and a saved image's Uri is
 * previewed through PreviewRunnable on the UI thread.
 */
package tw.com.fenretor.ar

import android.net.Uri
import android.widget.Toast

class PhotoSaverShotCallback(val activity: ArEnvironmentActivity) : PhotoSaver.ShotCallback {
    override fun onFail(msg: String) {
        activity.showToast(msg, Toast.LENGTH_LONG)
    }

    override fun onSuccess(uri: Uri) {
        activity.runOnUiThread(PreviewRunnable(this, uri))
    }
}
