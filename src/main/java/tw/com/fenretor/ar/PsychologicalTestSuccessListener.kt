/*
 * Handles a completed psychological test by taking the test view out of parent and asking the
 * activity to show the chosen answer's result.
 */
package tw.com.fenretor.ar

import android.view.ViewGroup
import tw.com.fenretor.ar.arSubView.PsychologicalTestView
import tw.com.fenretor.model.arObjects.Answer
import tw.com.fenretor.model.arObjects.ArObjectConfiguration

class PsychologicalTestSuccessListener(
    private val view: PsychologicalTestView,
    private val activity: ArEnvironmentActivity,
    private val configuration: ArObjectConfiguration,
    private val parent: ViewGroup
) : PsychologicalTestView.OnSuccessListener {
    override fun onSuccess(answer: Answer) {
        // The test view leaves parent before the activity receives the same parent to show the
        // result.
        parent.removeView(view)
        activity.showPsychologicalTestResult(answer, parent)
    }
}
