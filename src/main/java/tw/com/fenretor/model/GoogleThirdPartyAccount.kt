/*
 * Holds Google account details, and SerializedName maps uid, token and deviceToken to the JSON
 * keys google_uid, google_token and device_token.
 */
package tw.com.fenretor.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GoogleThirdPartyAccount(
    val type: Int,
    val email: String,
    val name: String,
    @SerializedName("google_uid")
    val uid: String,
    @SerializedName("google_token")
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
