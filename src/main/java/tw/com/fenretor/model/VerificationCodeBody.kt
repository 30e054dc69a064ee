/*
 * Carries an email and an integer code as a serialisable request body; Gson writes the code under
 * the JSON key password_auth_number.
 */
package tw.com.fenretor.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VerificationCodeBody(val email: String,
                                @SerializedName("password_auth_number") val authNumber: Int): Serializable {
    override fun toString(): String {
        return "VerificationCodeBody{, email=$email', authNumber=$authNumber'}"
    }
}
