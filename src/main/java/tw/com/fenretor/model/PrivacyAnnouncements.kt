/*
 * Holds the list of privacy documents that Gson reads from the privacy_announcements JSON key;
 * toString embeds each document's own text.
 */
package tw.com.fenretor.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PrivacyAnnouncements(
    @SerializedName("privacy_announcements")
    val privacy : ArrayList<PrivacyDocument>
) : Serializable {

    override fun toString(): String {
        return "PrivacyAnnouncements{" +
                "privacy='" + privacy + '\'' +
                '}'
    }
}
