/*
 * Shows one heads-up view on four faces arranged in a ring around this node. The view is built
 * into a ViewRenderable asynchronously. When that finishes, one child node per face is placed on
 * the ring, and all of them share that single renderable. So the life bar, countdown and image set
 * through the forwarding methods appear on every face at once. Those setters work before the
 * renderable is ready, because they act on the view itself.
 */
package tw.com.fenretor.ar.node

import android.content.Context
import android.view.ContextThemeWrapper
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.FixedHeightViewSizer
import com.google.ar.sceneform.rendering.Renderable
import com.google.ar.sceneform.rendering.ViewRenderable
import com.google.ar.sceneform.ux.TransformableNode
import java.util.function.Consumer
import kotlin.math.cos
import kotlin.math.sin
import tw.com.fenretor.R
import tw.com.fenretor.ar.arSubView.ArGameHudView
import tw.com.renritia.sceneform_utils.ar.Coordinator
import tw.com.renritia.sceneform_utils.ar.Footprint
import tw.com.renritia.sceneform_utils.nodes.Nodes

class ArGameViewNode(context: Context, coordinator: Coordinator) : Nodes("ArSphereNode", coordinator),
    Footprint.Invisible {
    private var coordinator: Coordinator = coordinator

    private val faceCount = 4
    private val faceWidth = 1
    private val faceGap = 0.25f

    private val floorHeight = 1

    private var viewRenderable: ViewRenderable? = null
    private var views = ArrayList<SurfaceNode>()
    override fun setRenderable(renderable: Renderable?) {
        super.setRenderable(renderable)
        renderable?.setShadowCaster(true)
        renderable?.setShadowReceiver(false)
    }

    fun setLifeBarValue(value:Int) {
        mView.setLifeBarValue(value)
    }
    fun setLifeBarEnable(value:Boolean) {
        mView.setLifeBarEnable(value)
    }
    fun setCountDownValue(value:Int) {
        mView.setCountDownValue(value)
    }
    fun setImage(resId:Int) {
        mView.setImage(resId)
    }
    fun setImageEnable(value:Boolean) {
        mView.setImageEnable(value)
    }

    /**
     * Assigned in the init block just below. Kotlin runs initializers in declaration order, so
     * that block must stay above the one that builds the renderable from this view.
     */
    private val mView: ArGameHudView
        init {
            mView = ArGameHudView(context)
    }

    init {
        ViewRenderable.builder()
            .setView(ContextThemeWrapper(context.applicationContext, R.style.Theme_MaterialComponents),
                mView)
            .setSizer(FixedHeightViewSizer(1f))
            .build()
            .thenAccept(Consumer { renderable: ViewRenderable ->
                viewRenderable = renderable
                // The degree step is 360 / 4 = 90, so the faces sit at 0°, 90°, 180° and 270°. The
                // radius makes the ring's circumference equal the widths plus gaps: (4 × 1 + 4 ×
                // 0.25) / 2π ≈ 0.80.
                val degree = 360f / faceCount
                // Radius of the ring on which the faces are placed around the node
                val radius = (0.5f * 2f * faceCount * faceWidth + faceGap * faceCount) / Math.PI/ 2
                for (i in 0 until faceCount) {
                    // floorHeight / 2 is integer division, so up is 0 and every face sits at y =
                    // 1.
                    val up = floorHeight / 2

                    val y = (floorHeight - up).toFloat()
                    val x = (radius * sin(degree * i * (Math.PI / 180)))
                    val z = (radius * cos(degree * i * (Math.PI / 180)))

                    val pos = Vector3(x.toFloat(), y, z.toFloat())
                    // Each face looks along the line from its position to the node's axis at the
                    // same height, so all faces turn toward the centre.
                    val rot = Quaternion.lookRotation(Vector3.subtract(Vector3(0f, y, 0f), pos), Vector3.up())

                    val node = SurfaceNode(viewRenderable!!)
                    node.setParent(this)
                    node.setLocalPosition(pos)
                    node.setLocalRotation(rot)

                    views.add(node)
                }
            })
    }

    inner class SurfaceNode(render: Renderable) : TransformableNode(coordinator) {

        init {
            setRenderable(render)
        }
    }



}
