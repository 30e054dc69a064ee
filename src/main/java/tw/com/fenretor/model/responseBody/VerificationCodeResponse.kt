/*
 * Answer to a check of whether a credential exists: a Boolean status, an errors string, and a
 * message Gson maps from errors_message.
 */
package tw.com.fenretor.model.responseBody

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/*
* 檢查憑證是否存在
*/
data class VerificationCodeResponse(
    val status: Boolean,
    val errors: String,
    @SerializedName ("errors_message") val errorsMessage: String
    ) : Serializable {

    /**
     * Prints the Boolean status in single quotes, the same way as the two string fields.
     */
    override fun toString(): String {
        return "ForgetPasswordResponse{" +
                "status='" + status + '\'' +
                ", errors='" + errors + '\'' +
                ", errorsMessage='" + errorsMessage + '\'' +
                '}'
    }
}
