/*
 * Serializable x, y and z values that are turned into a Sceneform Vector3 when needed.
 */
package tw.com.fenretor.model.arObjects

import com.google.ar.sceneform.math.Vector3

import java.io.Serializable

data class Zoom(
    val x: Float,
    val y: Float,
    val z: Float
) : Serializable {

    /**
     * A new Vector3 is built on each read, so editing it never changes x, y or z.
     */
    val zoom: Vector3
        get() = Vector3(x, y, z)
}
