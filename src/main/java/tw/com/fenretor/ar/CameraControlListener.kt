/*
 * Routes the camera controller's button clicks. Share opens a system chooser for picking an
 * openable image document. Collect slides the popup panel up and puts a new CollectView in it that
 * fills the panel. The CollectView gets a CollectDismissListener that holds this listener, so the
 * dismissal can reach the activity and slide the panel back down.
 */
package tw.com.fenretor.ar

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import tw.com.fenretor.R
import tw.com.fenretor.ar.arSubView.CameraControllerView
import tw.com.fenretor.ar.arSubView.CollectView
import tw.com.renritia.sceneform_utils.AnimUtils

class CameraControlListener(val activity: ArEnvironmentActivity) : CameraControllerView.OnButtonClickListener {
    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnShare -> {
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "image/*"

                val chooserIntent = Intent.createChooser(intent, null)
                // The picked document comes back to the activity's onActivityResult under request
                // code 2.
                activity.startActivityForResult(chooserIntent, 2)
            }
            R.id.btnCollect -> {
                AnimUtils.showWithSlideUpAnim(activity.findViewById<ConstraintLayout>(R.id.popupPanel), 200)

                val collectView = CollectView(activity.mContext)
                collectView.setOnDismissListener(CollectDismissListener(this))

                // Index 0 puts the view first among the panel's children, so it is drawn beneath
                // any views already there.
                activity.findViewById<ConstraintLayout>(R.id.popupPanel).addView(
                    collectView,
                    0,
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                )
            }
        }
    }
}
