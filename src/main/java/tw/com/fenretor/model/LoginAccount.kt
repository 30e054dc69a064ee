/*
 * Holds login credentials plus a device token that Gson writes as device_token; toString prints
 * only email and password.
 */
package tw.com.fenretor.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LoginAccount(
    val email: String,
    val password: String,
    @SerializedName("device_token")
    val deviceToken: String
) : Serializable {
    override fun toString(): String {
        return "email: $email,\n" +
                "password: $password"
    }
}
