/*
 * Serializable reply body holding a message, an errors string and an error text that Gson reads
 * from the errors_message key.
 */
package tw.com.fenretor.model.responseBody

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ClickCollectionResponse(
        val message: String,
        val errors: String,
        @SerializedName("errors_message")
        val errorsMessage: String
) : Serializable {

    /**
     * Wraps each field in single quotes so that empty strings stay visible in the output.
     */
    override fun toString(): String {
        return "ClickCollectionResponse{" +
                "message='" + message + '\'' +
                ", errors='" + errors + '\'' +
                ", errorsMessage='" + errorsMessage + '\'' +
                '}'
    }
}
