/*
 * Shows one footprint model under whichever transformable node is selected, and detaches it again
 * on deselection. Nodes that implement Invisible are never given the footprint. The model loads
 * asynchronously, so until loading completes the node is attached with nothing to draw. Its
 * collision shape is cleared so the footprint is never hit by touch tests.
 */
package tw.com.renritia.sceneform_utils.ar

import android.content.Context
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.rendering.ModelRenderable
import com.google.ar.sceneform.ux.BaseTransformableNode
import com.google.ar.sceneform.ux.SelectionVisualizer
import tw.com.renritia.sceneform_utils.R

class Footprint(context: Context): SelectionVisualizer {
    /**
     * Marker interface: selectable nodes that implement it get no footprint.
     */
    interface Invisible

    private val node = Node()

    init {
      ModelRenderable.builder()
         .setSource(context, R.raw.sceneform_footprint)
         .build()
         .thenAccept { renderable: ModelRenderable ->
            renderable.collisionShape = null
            node.renderable = renderable.apply {
               collisionShape = null
            }
         }
    }

    val isEnabled get() = node.isEnabled

    fun setEnabled(value: Boolean) {
      node.isEnabled = value
    }

    override fun applySelectionVisual(node: BaseTransformableNode) {
      if (node is Invisible) return
      this.node.setParent(node)
    }

    override fun removeSelectionVisual(node: BaseTransformableNode) {
      if (node is Invisible) return
      // Detaches the footprint no matter which node it currently sits under.
      this.node.setParent(null)
    }
}
