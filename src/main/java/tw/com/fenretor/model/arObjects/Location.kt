/*
 * Holds a serializable pose as six floats, with position and rotation kept as separate triples.
 */
package tw.com.fenretor.model.arObjects

import com.google.ar.sceneform.math.Vector3
import java.io.Serializable

 data class Location(
    val rotate_x: Float,
    val rotate_y: Float,
    val rotate_z: Float,
    val x: Float,
    val y: Float,
    val z: Float
) : Serializable {
    /**
     * Each read builds a new Vector3 from x, y and z.
     */
    val location: Vector3 get() = Vector3(x, y, z)
    val rotation: Vector3 get() = Vector3(rotate_x, rotate_y, rotate_z)
}
