/*
 * Describes one coupon read from JSON by Gson, with @SerializedName binding snake_case keys such
 * as photo_url, used_time and coupon_url to camelCase properties.
 */
package tw.com.fenretor.model.responseBody

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only id and used have non-null types, so every other property may be absent and callers must
 * handle null.
 */
data class CouponResponse(
        val id: Int,
        val title: String?,
        @SerializedName("photo_url")
        val photoUrl: String?,
        @SerializedName("exchange_content")
        val content: String?,
        val notice: String?,
        @SerializedName("user_id")
        val userId: Int?,
        val used: Boolean,
        @SerializedName("used_time")
        val usedTime: String?,
        @SerializedName("coupon_url")
        val couponUrl: String?,
        val company: String?,
        val start: String?,
        val end: String?
) :Serializable {
    /**
     * Concatenates a selection of the fields into one string, each value wrapped in single quotes,
     * so a null value appears as the text null.
     */
    override fun toString(): String {
        return "CouponResponse{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", content='" + company + '\'' +
                ", start='" + start + '\'' +
                ", end='" + end + '\'' +
                ", content='" + content + '\'' +
                ", notice='" + notice + '\'' +
                ", used='" + used + '\'' +
                ", usedTime='" + usedTime + '\'' +
                ", couponUrl='" + couponUrl + '\'' +
                '}'
    }
}
