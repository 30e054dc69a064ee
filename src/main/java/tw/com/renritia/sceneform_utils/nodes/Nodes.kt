package tw.com.renritia.sceneform_utils.nodes

import android.view.MotionEvent
import com.google.ar.sceneform.HitTestResult
import com.google.ar.sceneform.rendering.Renderable
import com.google.ar.sceneform.rendering.ViewRenderable
import com.google.ar.sceneform.ux.TransformableNode
import tw.com.renritia.sceneform_utils.ar.Coordinator

/**
 * Base of every AR node: a named TransformableNode on the shared Coordinator, with a click
 * listener fired on tap and an alpha that ObjectAnimator can drive through "alpha".
 */
open class Nodes(name: String, coordinator: Coordinator) : TransformableNode(coordinator) {
    interface OnClickListener {
        fun onClick(node: Nodes)
    }

    private var onClickListener: OnClickListener? = null
    /**
     * Kept here so it survives a renderable change and can be read back by the animator.
     */
    private var nodeAlpha = 1f

    init {
        this.name = name
    }

    fun setOnClickListener(listener: OnClickListener) {
        onClickListener = listener
    }

    /**
     * ObjectAnimator needs this getter alongside setAlpha for the "alpha" property.
     */
    fun getAlpha(): Float = nodeAlpha

    /**
     * The value is kept for the animator; a view renderable shows it on its view.
     */
    fun setAlpha(alpha: Float) {
        nodeAlpha = alpha
        (renderable as? ViewRenderable)?.view?.alpha = alpha
    }

    override fun setRenderable(renderable: Renderable?) {
        super.setRenderable(renderable)
        // Re-applies the stored alpha to the new renderable.
        setAlpha(nodeAlpha)
    }

    override fun onTap(hitTestResult: HitTestResult?, motionEvent: MotionEvent?) {
        super.onTap(hitTestResult, motionEvent)
        // Fires on every tap, after the transformable handling in super.
        onClickListener?.onClick(this)
    }
}
