/*
 * Serializable details of one favorited item as Gson maps them from JSON, with snake_case keys
 * renamed to camelCase properties through SerializedName. Only id, created, updated and shareType
 * have non-null types; every other field may be null when the payload omits or nulls it. start,
 * end and the timestamps stay raw strings with no parsing here.
 */
package tw.com.fenretor.model.responseBody

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CollectionContent(
        val id: Int,
        @SerializedName("content_type") val contentType: Int?,
        val company: String?,
        val title: String?,
        val content: String?,
        val start: String?,
        val end: String?,
        val photo: Photo?,
        @SerializedName("created_at")
        val created: String,
        @SerializedName("updated_at")
        val updated: String,
        @SerializedName("share_type")
        val shareType: Int,
        @SerializedName("share_link")
        val shareLink: String?,
        @SerializedName("share_img")
        val shareImg: String?,
        @SerializedName("ar_object_id")
        val arObjectId: Int?
) : Serializable {

    /**
     * Each field is wrapped in single quotes, and photo is rendered through its own toString.
     */
    override fun toString(): String {
        return "CollectionContent{" +
                ", company='" + company + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", start='" + start + '\'' +
                ", end='" + end + '\'' +
                ", photo='" + photo + '\'' +
                ", created='" + created + '\'' +
                ", updated='" + updated + '\'' +
                ", shareType='" + shareType + '\'' +
                ", shareLink='" + shareLink + '\'' +
                ", shareImg='" + shareImg + '\'' +
                ", arObjectId='" + arObjectId + '\'' +
                '}'
    }
}
