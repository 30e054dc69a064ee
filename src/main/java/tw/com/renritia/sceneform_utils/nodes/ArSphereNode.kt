/*
 * Shows a single translucent coloured sphere whose material is made asynchronously, so the node
 * has no renderable until that completes.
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

class ArSphereNode(context: Context, coordinator: Coordinator, radius:Float, center: Vector3, color:String)
    : Nodes("ArSphereNode", coordinator), Footprint.Invisible{

    init{
        // Accepts strings such as "#RRGGBB" or "#AARRGGBB"; any other format makes parseColor
        // throw, failing construction. The alpha byte matters because the material is transparent.
        val hexColor = android.graphics.Color.parseColor(color)

        MaterialFactory.makeTransparentWithColor(context, Color(hexColor))
            .thenAccept{
                // center is an offset within the node's own space.
                val sphere = ShapeFactory.makeSphere(radius, center, it)
                renderable = sphere
            }
    }

    override fun setRenderable(renderable: Renderable?) {
        super.setRenderable(renderable)
        renderable?.apply{
            isShadowCaster = true
            isShadowReceiver = false
        }        //Set shadow caster true, we want object to send shadow
    }
}
