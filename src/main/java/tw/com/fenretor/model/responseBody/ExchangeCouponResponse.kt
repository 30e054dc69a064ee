/*
 * Has the same three-field shape as the other message replies, with errorsMessage read from the
 * JSON key errors_message via @SerializedName.
 */
package tw.com.fenretor.model.responseBody

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ExchangeCouponResponse(
    val message: String,
    val errors: String,
    @SerializedName("errors_message")
    val errorsMessage: String
) :Serializable {
    /**
     * Each value is quoted with single quotes inside the returned string.
     */
    override fun toString(): String {
        return "ClickCollectionResponse{" +
                "message='" + message + '\'' +
                ", errors='" + errors + '\'' +
                ", errorsMessage='" + errorsMessage + '\'' +
                '}'
    }
}
