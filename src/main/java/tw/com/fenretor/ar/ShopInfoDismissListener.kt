/*
 * Dismisses a shop info view by sliding parent down over 200 ms and removing the view once that
 * time has passed.
 */
package tw.com.fenretor.ar

import android.os.Handler
import android.view.ViewGroup
import tw.com.fenretor.ar.arSubView.ShopInfoView
import tw.com.fenretor.model.arObjects.ArObjectConfiguration
import tw.com.renritia.sceneform_utils.AnimUtils

class ShopInfoDismissListener(
    private val view: ShopInfoView,
    private val configuration: ArObjectConfiguration,
    private val id: Int,
    private val parent: ViewGroup
) : ShopInfoView.OnDismissListener {
    override fun onDismiss() {
        AnimUtils.showWithSlideDownAnim(parent, 200)
        // The 200 ms delay equals the animation duration passed above.
        Handler().postDelayed({
            parent.removeView(view)
        }, 200)
    }
}
