/*
 * When the collect view is dismissed, slides the activity's popup panel down with a duration of
 * 200, reaching the activity through the owning camera listener.
 */
package tw.com.fenretor.ar

import androidx.constraintlayout.widget.ConstraintLayout
import tw.com.fenretor.R
import tw.com.fenretor.ar.arSubView.CollectView
import tw.com.renritia.sceneform_utils.AnimUtils

class CollectDismissListener(val owner: CameraControlListener) : CollectView.OnDismissListener {
    override fun onDismiss() {
        AnimUtils.showWithSlideDownAnim(owner.activity.findViewById<ConstraintLayout>(R.id.popupPanel), 200)
    }
}
