/*
 * When the coupon view is dismissed, slides the parent panel down and removes the coupon view 200
 * ms later, so the view stays in place while the panel slides.
 */
package tw.com.fenretor.ar

import android.os.Handler
import android.view.ViewGroup
import tw.com.fenretor.ar.arSubView.CouponView
import tw.com.fenretor.model.responseBody.FavoriteResponse
import tw.com.renritia.sceneform_utils.AnimUtils

class CouponDismissListener(val couponView: CouponView, val response: FavoriteResponse, val parent: ViewGroup) :
    CouponView.OnDismissListener {
    override fun onDismiss() {
        AnimUtils.showWithSlideDownAnim(parent, 200)

        Handler().postDelayed(
            {
                parent.removeView(couponView)
            },
            200
        )
    }
}
