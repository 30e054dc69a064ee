/*
 * Fades the owner's view node from alpha 1 to 0 over fadeTime, playing once, then uses
 * RemoveNodeListener to detach the node.
 */
package tw.com.fenretor.ar

import tw.com.renritia.sceneform_utils.animation.ObjectAnimation

class FadeOutRunnable(val owner: FadeSequenceListener) : Runnable {
    override fun run() {
        val fadeOutAnimation = ObjectAnimation.createAlphaAnimator(owner.animNode, 1f, 0f, owner.fadeTime)
        fadeOutAnimation.repeatCount = 0

        fadeOutAnimation.addListener(RemoveNodeListener(this))

        fadeOutAnimation.start()
    }
}
