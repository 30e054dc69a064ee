/*
 * Holds a login reply parsed by Gson: token, exp and email have non-null types, while authToken
 * and userId, read from auth_token and user_id, are nullable.
 */
package tw.com.fenretor.model.responseBody

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LoginResponse(
    val token: String,
    val exp: String,
    val email: String,
    @SerializedName("auth_token")
    val authToken: String?,
    @SerializedName("user_id")
    val userId: Int?
) :Serializable{
    /**
     * A null authToken or userId is printed as the text null.
     */
    override fun toString(): String {
        return "LoginResponse{" +
                "token='" + token + '\'' +
                ", exp=" + exp + '\'' +
                ", email=" + email + '\'' +
                ", authToken=" + authToken + '\'' +
                ", userId=" + userId + '\'' +
                '}'
    }
}
