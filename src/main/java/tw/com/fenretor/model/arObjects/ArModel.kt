/*
 * Describes one AR model by its fields, an integer type, an optional texture and an optional
 * Android texture read from android_texture.
 */
package tw.com.fenretor.model.arObjects

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ArModel(val fields: ModelFields,
                   val texture: Texture?,
                   @SerializedName("android_texture") val androidTexture: Texture?,
                   val type: Int) : Serializable
