/*
 * When the animation it listens to ends, waits stayTime seconds and then posts FadeOutRunnable,
 * which fades animNode out and removes it from node.
 */
package tw.com.fenretor.ar

import android.animation.Animator
import android.os.Handler
import tw.com.renritia.sceneform_utils.nodes.ArViewNode
import tw.com.renritia.sceneform_utils.nodes.Nodes

class FadeSequenceListener(val animNode: ArViewNode, val fadeTime: Float, val node: Nodes, val stayTime: Float) :
    Animator.AnimatorListener {
    override fun onAnimationRepeat(p0: Animator?) {
    }

    override fun onAnimationEnd(p0: Animator?) {
        // stayTime is given in seconds, so a value of 1.5 becomes a delay of 1500 ms.
        Handler().postDelayed(FadeOutRunnable(this), (stayTime * 1000).toLong())
    }

    override fun onAnimationCancel(p0: Animator?) {
    }

    override fun onAnimationStart(p0: Animator?) {
    }
}
