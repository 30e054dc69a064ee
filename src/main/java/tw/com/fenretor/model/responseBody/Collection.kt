/*
 * Serializable favorite entry that pairs the favorite_id number with its nested favorite_content
 * object, which may be null.
 */
package tw.com.fenretor.model.responseBody

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Collection(
        @SerializedName("favorite_id") val id: Int,
        @SerializedName("favorite_content") val contentType: CollectionContent?
) : Serializable {

    /**
     * A null contentType prints as 'null'; otherwise the nested CollectionContent's own toString
     * is embedded between the quotes.
     */
    override fun toString(): String {
        return "Collection{" +
                "id='" + id + '\'' +
                ", contentType='" + contentType + '\'' +
                '}'
    }
}
