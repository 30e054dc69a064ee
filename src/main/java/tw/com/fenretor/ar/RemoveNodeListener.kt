/*
 * When the fade-out ends, detaches the faded view node from its parent node, reaching both through
 * FadeOutRunnable and FadeSequenceListener.
 */
package tw.com.fenretor.ar

import android.animation.Animator

class RemoveNodeListener(val owner: FadeOutRunnable) : Animator.AnimatorListener {
    override fun onAnimationRepeat(p0: Animator?) {
    }

    override fun onAnimationEnd(p0: Animator?) {
        owner.owner.node.removeChild(owner.owner.animNode)
    }

    override fun onAnimationCancel(p0: Animator?) {
    }

    override fun onAnimationStart(p0: Animator?) {
    }
}
