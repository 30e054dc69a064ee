/*
 * Applies one distance reading to one node. Beyond 15 the node is disabled, its video is paused or
 * its animation stopped, and it is removed from the AR world. At 15 or less it is re-enabled, its
 * playback restarts and it is added back.
 */
package tw.com.fenretor.ar

import tw.com.fenretor.ar.node.ArPortalNode
import tw.com.renritia.sceneform_utils.nodes.ArDeferredModelNode
import tw.com.renritia.sceneform_utils.nodes.ArVideoNode
import tw.com.renritia.sceneform_utils.nodes.Nodes

class DistanceNodeRunnable(val owner: DistanceRunnable, val distance: Int, val node: Nodes) : Runnable {
    override fun run() {
        if (distance > 15) {
            node.setEnabled(false)

            if (node is ArVideoNode) node.videoPause()
            if (node is ArPortalNode) node.videoPause()
            if (node is ArDeferredModelNode) node.stopAnimation()
            owner.activity.removeFromArWorld(node)

        } else {
            node.setEnabled(true)
            if (node is ArVideoNode) node.videoStart()
            if (node is ArPortalNode) node.videoStart()
            if (node is ArDeferredModelNode) node.startAnimation()

            owner.activity.addToArWorld(node)
        }
    }
}
