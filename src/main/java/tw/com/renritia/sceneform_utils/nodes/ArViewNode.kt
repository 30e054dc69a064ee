/*
 * Shows an Android View as a renderable in the AR scene and forwards taps to a listener. The
 * ViewRenderable is built asynchronously in init and only stored. onUpdate attaches it during the
 * first frame after it arrives. Taps go to the listener with the hit node.
 */
package tw.com.renritia.sceneform_utils.nodes

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.MotionEvent
import android.view.View

import com.google.ar.sceneform.FrameTime
import com.google.ar.sceneform.HitTestResult
import com.google.ar.sceneform.rendering.FixedHeightViewSizer
import com.google.ar.sceneform.rendering.Renderable
import com.google.ar.sceneform.rendering.ViewRenderable

import tw.com.renritia.sceneform_utils.R
import tw.com.renritia.sceneform_utils.ar.Coordinator
import tw.com.renritia.sceneform_utils.ar.Footprint

class ArViewNode(
    context: Context,
    coordinator: Coordinator,
    view: View
) : Nodes("ArSphereNode", coordinator), Footprint.Invisible {
    /**
     * Ensures the stored renderable is assigned once, not on every frame.
     */
    private var isModelSet : Boolean = false
    private var model: ViewRenderable? = null

    private var size = 1.0f
    private var onTapListener : OnTapListener? = null

    init {
        // The sizer reads size here, so the view is 1 unit tall with its width following its
        // aspect ratio; setSize called after construction does not change this.
        ViewRenderable.builder()
            .setView(ContextThemeWrapper(context.applicationContext, R.style.Theme_MaterialComponents), view)
            .setSizer(FixedHeightViewSizer(size))
            .build()
            .thenAcceptAsync { modelRenderable: ViewRenderable? ->
                model = modelRenderable
            }
    }

    override fun onUpdate(frameTime: FrameTime) {
        if (!isModelSet && model != null) {
            isModelSet = true
            renderable = model
        }
    }

    interface OnTapListener {
        fun onTap(node: Nodes)
    }

    fun setOnTapListener(listener: OnTapListener) {
        onTapListener = listener
    }

    fun setSize(size: Float) {
        this.size = size
    }

    override fun setRenderable(renderable: Renderable?) {
        super.setRenderable(renderable)
        if (null != renderable) {
            renderable.isShadowCaster = true
            // The view casts shadows but receives none.
            renderable.isShadowReceiver = false
        }
    }

    override fun onTap(hitTestResult: HitTestResult?, motionEvent: MotionEvent?) {
        super.onTap(hitTestResult, motionEvent)
        // The listener gets the node from the hit result, cast to Nodes.
        onTapListener?.onTap(hitTestResult?.node as Nodes)
    }
}
