/*
 * Carries a message and two error strings read from JSON by Gson, with the errors_message key
 * bound to errorsMessage.
 */
package tw.com.fenretor.model.responseBody

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DeleteCollectionResponse(
    val message: String,
    val errors: String,
    @SerializedName("errors_message")
    val errorsMessage: String
) : Serializable {
    /**
     * All three properties have non-null types and are printed in single quotes.
     */
    override fun toString(): String {
        return "ClickCollectionResponse{" +
                "message='" + message + '\'' +
                ", errors='" + errors + '\'' +
                ", errorsMessage='" + errorsMessage + '\'' +
                '}'
    }
}
