/*
 * Shows a cylinder of the given radius, height and center as a node, using a colored material that
 * loads asynchronously; until it completes, the node has no renderable.
 */
package tw.com.renritia.sceneform_utils.nodes

import android.content.Context
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.Color
import com.google.ar.sceneform.rendering.MaterialFactory
import com.google.ar.sceneform.rendering.Renderable
import com.google.ar.sceneform.rendering.ShapeFactory
import tw.com.renritia.sceneform_utils.ar.Coordinator
import tw.com.renritia.sceneform_utils.ar.Footprint

class ArCylinderNode(
    context: Context,
    coordinator: Coordinator,
    radius: Float,
    height: Float,
    center: Vector3,
    color: String
) : Nodes("ArCylinderNode", coordinator), Footprint.Invisible {
    init {
        // parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException on an unknown string, which fails the constructor.
        val renderableColor = Color(android.graphics.Color.parseColor(color))

        MaterialFactory.makeTransparentWithColor(context, renderableColor)
            .thenAccept { material ->
                val cylinderRenderable = ShapeFactory.makeCylinder(
                    radius, height, center, material
                )

                renderable = cylinderRenderable
            }
    }

    /**
     * Runs on every assignment, including the one in init, so each renderable casts shadows but
     * receives none.
     */
    override fun setRenderable(renderable: Renderable?) {
        super.setRenderable(renderable)
        renderable?.isShadowCaster = true
        renderable?.isShadowReceiver = false
    }
}
