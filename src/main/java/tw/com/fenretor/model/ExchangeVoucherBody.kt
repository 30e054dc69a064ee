/*
 * Carries one voucher id, which Gson writes under voucher_id rather than under id.
 */
package tw.com.fenretor.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ExchangeVoucherBody(@SerializedName("voucher_id") private val id: Int) : Serializable {
    override fun toString(): String = "ExchangeVoucherBody{id='$id'}"
}
