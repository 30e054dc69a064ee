package tw.com.renritia.sceneform_utils.animation

import android.animation.ObjectAnimator
import tw.com.renritia.sceneform_utils.nodes.Nodes

object ObjectAnimation {
    /**
     * Animates the node's alpha from one value to another; the duration is given in seconds.
     */
    fun createAlphaAnimator(node: Nodes, from: Float, to: Float, durationSec: Float): ObjectAnimator =
        ObjectAnimator.ofFloat(node, "alpha", from, to).apply {
            // Seconds to milliseconds; 1.5 gives 1500.
            duration = (durationSec * 1000).toLong()
        }
}
