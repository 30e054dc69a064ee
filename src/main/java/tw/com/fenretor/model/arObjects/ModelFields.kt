/*
 * Holds optional shape, hue, facing, light and color settings read from snake_case JSON keys, and
 * turns the color list into a Sceneform color.
 */
package tw.com.fenretor.model.arObjects

import com.google.ar.sceneform.rendering.Color
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ModelFields(
    val width: Float?,
    val height: Float?,
    val radius: Float?,
    @SerializedName("hue_angle")
    val hueAngle: Float?,
    @SerializedName("face_me")
    val faceMe: Boolean?,
    @SerializedName("light_intensity")
    val lightIntensity: Float?,
    val color: ArrayList<Int>?,
) : Serializable {
    val sceneformColor: Color?
        get() {
            // A null or empty list gives no color.
            if (color.isNullOrEmpty()) return null
            // Expects at least three entries, read in order as red, green and blue.
            val r = android.graphics.Color.rgb(color[0], color[1], color[2])
            return Color(r)
        }
}
