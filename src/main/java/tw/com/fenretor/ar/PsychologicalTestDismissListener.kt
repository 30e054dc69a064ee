/*
 * Dismisses a psychological test view: it reports the test title with the exit name to
 * AnalyticUtils, starts a 200 ms slide-down on parent, then removes the view from parent.
 */
package tw.com.fenretor.ar

import android.os.Handler
import android.view.ViewGroup
import tw.com.fenretor.ar.arSubView.PsychologicalTestView
import tw.com.fenretor.model.arObjects.ArObjectConfiguration
import tw.com.fenretor.utils.AnalyticUtils
import tw.com.renritia.sceneform_utils.AnimUtils

class PsychologicalTestDismissListener(
    private val view: PsychologicalTestView,
    private val activity: ArEnvironmentActivity,
    private val configuration: ArObjectConfiguration,
    private val parent: ViewGroup
) : PsychologicalTestView.OnDismissListener {
    override fun onDismiss() {
        AnalyticUtils.sendName(view.getTitleText(), AnalyticUtils.testExitName)
        AnimUtils.showWithSlideDownAnim(parent, 200)
        // The delay matches the 200 ms animation duration, so removal waits until the slide-down
        // has had time to run.
        Handler().postDelayed({
            parent.removeView(view)
        }, 200)
    }
}
