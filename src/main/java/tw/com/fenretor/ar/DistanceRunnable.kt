/*
 * Once a second, works out each AR node's distance from the activity's current position and hands
 * it to a DistanceNodeRunnable on the UI thread.
 */
package tw.com.fenretor.ar

import com.google.ar.sceneform.math.Vector3
import kotlin.math.roundToInt

class DistanceRunnable(val activity: ArEnvironmentActivity) : Runnable {
    override fun run() {
        for (node in activity.arNodes) {
            // The distance is rounded. For example, 15.4 rounds to 15 and the node stays shown,
            // while 15.5 rounds to 16 and the node is hidden.
            val distance = Vector3.subtract(activity.currentPosition, node.localPosition).length().roundToInt()

            activity.runOnUiThread(DistanceNodeRunnable(this, distance, node))
        }

        // Reposting itself keeps the loop running. The loop stops when distanceHandler is null.
        activity.distanceHandler?.postDelayed(this, 1000)
    }
}
