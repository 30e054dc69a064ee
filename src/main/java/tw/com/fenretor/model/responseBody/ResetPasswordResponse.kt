/*
 * Result of a password reset request: a status string, an errors string, and a message that Gson
 * reads from the errors_message JSON key.
 */
package tw.com.fenretor.model.responseBody

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/*
* 請求重製密碼 Response
*/
data class ResetPasswordResponse(
    val status: String,
    val errors: String,
    @SerializedName ("errors_message") val errorsMessage: String
    ) : Serializable {

    /**
     * Prints all three fields in declaration order, each value in single quotes.
     */
    override fun toString(): String {
        return "ResetPasswordResponse{" +
                "status='" + status + '\'' +
                ", errors='" + errors + '\'' +
                ", errorsMessage='" + errorsMessage + '\'' +
                '}'
    }
}
