/*
 * Carries one AR object id under the JSON key ar_object_id, in a form that can be serialized.
 */
package tw.com.fenretor.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FavoritesContent(
    @SerializedName("ar_object_id")
    val arObjectId: Int

) : Serializable {
    override fun toString(): String =
            "FavoritesContent{" +
                    ", arObjectId=$arObjectId'" +
                    '}'
}
