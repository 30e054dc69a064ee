/*
 * Handles a tap on an AR node by sending the object's name to analytics and replaying the node's
 * animator.
 */
package tw.com.fenretor.ar

import android.animation.ObjectAnimator
import tw.com.fenretor.model.arObjects.ArObject
import tw.com.fenretor.utils.AnalyticUtils
import tw.com.renritia.sceneform_utils.nodes.Nodes

class AnimatedNodeClickListener(val arObject: ArObject, val anim: ObjectAnimator) : Nodes.OnClickListener {
    override fun onClick(node: Nodes) {
        AnalyticUtils.sendName(arObject.name, AnalyticUtils.arClickFreq)

        // Setting the repeat count to zero makes each tap play one pass, even if the animator was
        // set to loop before.
        anim.repeatCount = 0
        anim.start()
    }
}
