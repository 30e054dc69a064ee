/*
 * When the media view is dismissed, slides the parent down and removes the media view 200 ms
 * later, once the slide has had its 200 duration.
 */
package tw.com.fenretor.ar

import android.os.Handler
import android.view.ViewGroup
import tw.com.fenretor.ar.arSubView.MediaContentView
import tw.com.renritia.sceneform_utils.AnimUtils

class PlayerDismissListener(val mediaView: MediaContentView, val name: String, val id: Int, val parent: ViewGroup) :
    MediaContentView.OnDismissListener {
    override fun onDismiss() {
        AnimUtils.showWithSlideDownAnim(parent, 200)

        Handler().postDelayed(
            {
                parent.removeView(mediaView)
            },
            200
        )
    }
}
