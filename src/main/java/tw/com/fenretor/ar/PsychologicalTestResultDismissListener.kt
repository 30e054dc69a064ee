/*
 * Dismisses a psychological test result view by sliding parent down over 200 ms and then removing
 * the view from it.
 */
package tw.com.fenretor.ar

import android.os.Handler
import android.view.ViewGroup
import tw.com.fenretor.ar.arSubView.PsychologicalTestResultView
import tw.com.fenretor.model.arObjects.Answer
import tw.com.renritia.sceneform_utils.AnimUtils

class PsychologicalTestResultDismissListener(
    private val view: PsychologicalTestResultView,
    private val resultAnswer: Answer,
    private val parent: ViewGroup
) : PsychologicalTestResultView.OnDismissListener {
    override fun onDismiss() {
        AnimUtils.showWithSlideDownAnim(parent, 200)
        // Removal is delayed by the same 200 ms as the animation.
        Handler().postDelayed({
            parent.removeView(view)
        }, 200)
    }
}
