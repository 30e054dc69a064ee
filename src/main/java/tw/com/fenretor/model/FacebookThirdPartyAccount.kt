/*
 * Holds Facebook account details, and SerializedName maps uid, token and deviceToken to the JSON
 * keys fb_uid, fb_token and device_token.
 */
package tw.com.fenretor.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FacebookThirdPartyAccount(
    val type: Int,
    val email: String,
    val name: String,
    @SerializedName("fb_uid")
    val uid: String,
    @SerializedName("fb_token")
    val token: String,
    @SerializedName("device_token")
    val deviceToken: String
) : Serializable {
    /**
     * The text lists every field except deviceToken.
     */
    override fun toString(): String = "type: $type,\n"
        .plus("email: $email,\n")
        .plus("name: $name,\n")
        .plus("uid: $uid,\n")
        .plus("token: $token")
}
