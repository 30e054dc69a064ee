package tw.com.renritia.sceneform_utils.ar

import android.content.Context
import android.view.MotionEvent
import com.google.ar.sceneform.HitTestResult
import com.google.ar.sceneform.ux.BaseTransformableNode
import com.google.ar.sceneform.ux.TransformationSystem
import tw.com.renritia.sceneform_utils.nodes.Nodes

/**
 * The transformation system every node is built on. A touch that ends on no node goes to onArTap;
 * a change of selection goes to onNodeSelected, and the node a selection lands on to onNodeFocused.
 */
class Coordinator(
    context: Context,
    private val onArTap: (MotionEvent) -> Unit,
    private val onNodeSelected: (Nodes?, Nodes?) -> Unit,
    private val onNodeFocused: (Nodes?) -> Unit
) : TransformationSystem(context.resources.displayMetrics, Footprint(context)) {

    /**
     * A selected node that is not a Nodes reads as null.
     */
    override fun getSelectedNode(): Nodes? = super.getSelectedNode() as? Nodes

    override fun onTouch(hitTestResult: HitTestResult, motionEvent: MotionEvent) {
        super.onTouch(hitTestResult, motionEvent)
        // After super so the system handles the touch first; only a lift over no node counts as a
        // tap on the scene.
        if (hitTestResult.node == null && motionEvent.actionMasked == MotionEvent.ACTION_UP) onArTap(motionEvent)
    }

    override fun selectNode(node: BaseTransformableNode?): Boolean {
        // Read before super changes the selection.
        val old = getSelectedNode()
        if (!super.selectNode(node)) return false
        // Compared by identity; selecting the same node again fires no selection change but still
        // focuses it.
        if (old !== getSelectedNode()) onNodeSelected(old, getSelectedNode())
        onNodeFocused(getSelectedNode())
        return true
    }
}
