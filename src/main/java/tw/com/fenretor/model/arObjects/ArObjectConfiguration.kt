/*
 * Groups the optional content an AR object may carry: psychological text, image or combined
 * panels, coupon, voucher, pop-up store, portal layers, action fields, order and URLs. Gson fills
 * the properties marked @SerializedName from snake_case JSON keys, and the rest from keys matching
 * their own names.
 */
package tw.com.fenretor.model.arObjects

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import tw.com.fenretor.model.responseBody.CollectionContent
import tw.com.fenretor.model.responseBody.CouponResponse

data class ArObjectConfiguration(
        var portalElement: ArrayList<tw.com.fenretor.model.responseBody.ArPortalElement>?,
        @SerializedName("psychological_text")
        var psychologicalText: PsychologicalText?,
        @SerializedName("psychological_img")
        var psychologicalImg: PsychologicalImg?,
        @SerializedName("psychological_text_img")
        var psychologicalTextImg: PsychologicalTextImg?,
        var coupon: CouponResponse?,
        var voucher: CouponResponse?,
        @SerializedName("pop_up_store")
        var popUpStore: CollectionContent?,
        var fields: ActionFields,
        var order: Int?,
        var urls: ArPortalUrl?,
        var url: String?
): Serializable {
        override fun toString(): String {
                // Leaves out fields, order, urls and url.
                return "ArObjectConfiguration{portalElement=$portalElement, psychologicalText=$psychologicalText, psychologicalImg=$psychologicalImg, psychologicalTextImg=$psychologicalTextImg,coupon=$coupon,voucher=${voucher}popUpStore=$popUpStore}"
        }
}
