/*
 * Builds a red, green and blue axis gizmo as three child nodes of a node that has no renderable of
 * its own. Each axis is a thin cube whose material is created asynchronously. A child gets its
 * cube and its parent only when that material is ready, so the axes can appear at different times
 * and in any order.
 */
package tw.com.renritia.sceneform_utils.nodes

import android.content.Context
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.Color
import com.google.ar.sceneform.rendering.MaterialFactory
import com.google.ar.sceneform.rendering.Renderable
import com.google.ar.sceneform.rendering.ShapeFactory
import com.google.ar.sceneform.ux.TransformableNode
import tw.com.renritia.sceneform_utils.ar.Coordinator
import tw.com.renritia.sceneform_utils.ar.Footprint

class ArOriginNode(context: Context, coordinator: Coordinator): Nodes("OriginalModel", coordinator),Footprint.Invisible{
    /**
     * Cross-section size shared by all three axis cubes.
     */
    private var axisWidth = 0.05f

    init{
        val red = Color(android.graphics.Color.RED)
        val green = Color(android.graphics.Color.GREEN)
        val blue = Color(android.graphics.Color.BLUE)
        val xAxisNode = TransformableNode(coordinator)
        val yAxisNode = TransformableNode(coordinator)
        val zAxisNode = TransformableNode(coordinator)
        MaterialFactory.makeOpaqueWithColor(context, red)
            .thenAccept{
                // The cube is 0.4 long and centred at 0.2, so it runs from the origin to 0.4 along
                // +x; the y axis follows the same pattern.
                val localPosition = Vector3(0.2f,0f,0f)
                xAxisNode.renderable =
                    ShapeFactory.makeCube(Vector3(0.4f,axisWidth,axisWidth), localPosition,it)
                xAxisNode.setParent(this@ArOriginNode)
            }
        MaterialFactory.makeOpaqueWithColor(context, green)
            .thenAccept{
                val localPosition = Vector3(0f,0.2f,0f)
                yAxisNode.renderable =
                    ShapeFactory.makeCube(Vector3(axisWidth,0.4f,axisWidth), localPosition,it)
                yAxisNode.setParent(this@ArOriginNode)
            }
        MaterialFactory.makeOpaqueWithColor(context, blue)
            .thenAccept{
                // The negative offset puts the blue axis from the origin to -0.4 along z.
                val localPosition = Vector3(0f,0f,-0.2f)
                zAxisNode.renderable =
                    ShapeFactory.makeCube(Vector3(axisWidth,axisWidth,0.4f), localPosition,it)
                zAxisNode.setParent(this@ArOriginNode)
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
