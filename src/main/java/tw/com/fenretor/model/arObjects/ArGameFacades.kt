/*
 * Bundles a game's AR objects, read from ar_objects, with one ArGameUrls that holds its image and
 * video links.
 */
package tw.com.fenretor.model.arObjects

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

data class ArGameFacades (@SerializedName("ar_objects") val arObjects: ArrayList<ArObject>,
                          val url: ArGameUrls): Serializable {
    override fun toString(): String {
        return "ArGameFacades{arObjects='$arObjects', url='$url'}"
    }
}
