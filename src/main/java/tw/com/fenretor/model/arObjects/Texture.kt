/*
 * Serializable texture record filled by Gson from JSON, with contentType read from the
 * content_type key.
 */
package tw.com.fenretor.model.arObjects

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Texture(
    @SerializedName("content_type")
    val contentType: String,
    val id: String,
    val url: String
) : Serializable
