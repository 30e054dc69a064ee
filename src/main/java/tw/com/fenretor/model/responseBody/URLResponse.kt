/*
 * Holds two social network links; Gson fills fbURL from the fb_url key and igURL from the ig_url
 * key.
 */
package tw.com.fenretor.model.responseBody

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/*
* 社群網路連結
*/
data class URLResponse(
    @SerializedName("fb_url") val fbURL: String,
    @SerializedName("ig_url") val igURL: String
) : Serializable {

    /**
     * Prints both links, each in single quotes.
     */
    override fun toString(): String {
        return "URLResponse{" +
                "fbURL='" + fbURL + '\'' +
                ", igURL='" + igURL + '\'' +
                '}'
    }
}
