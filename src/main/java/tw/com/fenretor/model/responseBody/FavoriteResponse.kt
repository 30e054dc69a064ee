/*
 * Pairs a message with an optional coupon that Gson fills from a nested voucher object; voucher
 * can be reassigned.
 */
package tw.com.fenretor.model.responseBody

import java.io.Serializable

data class FavoriteResponse (
    val message: String,
    var voucher: CouponResponse?
): Serializable {
    override fun toString():String{
        return "CommonResponse{" +
                "message='" + message + '\'' +
                "voucher='" + voucher + '\'' +
                '}'
    }
}
