/*
 * Holds one favorite content id, which Gson names favorite_content_id.
 */
package tw.com.fenretor.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FavoriteId(@SerializedName("favorite_content_id") val id: Int) : Serializable {
    override fun toString(): String = "FavoriteId{id='$id'}"
}
