/*
 * Holds a status reply read from JSON by Gson, with the snake_case key errors_message bound to
 * errorsMessage through @SerializedName.
 */
package tw.com.fenretor.model.responseBody

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CommonResponse(
    val status: String,
    val errors: String,
    @SerializedName("errors_message")
    val errorsMessage: String
) :Serializable {
    /**
     * Lists all three fields, each value wrapped in single quotes.
     */
    override fun toString(): String {
        return "CommonResponse{" +
                "status='" + status + '\'' +
                ", errors='" + errors + '\'' +
                ", errorsMessage='" + errorsMessage + '\'' +
                '}'
    }
}
