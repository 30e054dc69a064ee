/*
 * Describes one portal layer by its image URL, its hue rotation angle (read from JSON hue_angle)
 * and its offset.
 */
package tw.com.fenretor.model.arObjects

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ArPortalElement(
        val url: String,
        @SerializedName("hue_angle")
        val hueAngle: Float,
        val offset: Float
) : Serializable
