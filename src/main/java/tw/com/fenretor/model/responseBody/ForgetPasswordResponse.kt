/*
 * Holds a status and an error pair parsed by Gson, with errors_message bound to errorsMessage.
 */
package tw.com.fenretor.model.responseBody

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ForgetPasswordResponse(
    val status: String,
    val errors: String,
    @SerializedName("errors_message")
    val errorsMessage: String
) :Serializable {
    /**
     * Prints status, errors and errorsMessage, each surrounded by single quotes.
     */
    override fun toString(): String {
        return "ForgetPasswordResponse{" +
                "status='" + status + '\'' +
                ", errors='" + errors + '\'' +
                ", errorsMessage='" + errorsMessage + '\'' +
                '}'
    }
}
