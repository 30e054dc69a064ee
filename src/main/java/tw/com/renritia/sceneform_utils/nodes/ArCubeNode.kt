/*
 * Shows a box of the given size and color as a node; the colored material loads asynchronously,
 * and the cube is attached only once it is ready.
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

class ArCubeNode(
    context: Context,
    coordinator: Coordinator,
    size: Vector3,
    color: String
) : Nodes("ArCubeNode", coordinator), Footprint.Invisible {
    init {
        val renderableColor = Color(android.graphics.Color.parseColor(color))
        // ShapeFactory centers the cube on this point, so halving the size puts one corner at the
        // node origin: size (1, 0.5, 2) gives center (0.5, 0.25, 1).
        val center = Vector3(size.x / 2, size.y / 2, size.z / 2)

        MaterialFactory.makeTransparentWithColor(context, renderableColor)
            .thenAccept { material ->
                val cubeRenderable = ShapeFactory.makeCube(
                    size, center, material
                )

                renderable = cubeRenderable
            }
    }

    override fun setRenderable(renderable: Renderable?) {
        super.setRenderable(renderable)
        renderable?.isShadowCaster = true
        renderable?.isShadowReceiver = false
    }
}
