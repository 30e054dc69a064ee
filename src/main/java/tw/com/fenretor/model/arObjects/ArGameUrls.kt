/*
 * Holds a game's image and video links, read from img_url and video_url; either stays null when
 * its key is absent.
 */
package tw.com.fenretor.model.arObjects

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ArGameUrls(@SerializedName("img_url") val imgUrl: String?,
                      @SerializedName("video_url")val videoUrl: String?): Serializable {
    override fun toString(): String {
        return "ArGameUrls{imgUrl='$imgUrl', videoUrl='$videoUrl'}"
    }
}
