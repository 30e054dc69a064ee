/*
 * Shows a preview of the saved image in the activity's popup panel, passing along the camera
 * controller's current mode; it is run on the UI thread.
 */
package tw.com.fenretor.ar

import android.net.Uri
import androidx.constraintlayout.widget.ConstraintLayout
import tw.com.fenretor.R

class PreviewRunnable(val owner: PhotoSaverShotCallback, val uri: Uri) : Runnable {
    override fun run() {
        val act = owner.activity
        val mode = act.cameraController.cameraMode
        val layout = act.findViewById<ConstraintLayout>(R.id.popupPanel)

        act.showPreview(uri, mode, layout)
    }
}
