/*
 * Pairs a new password with a numeric auth code sent as auth_number; because it is an Int, the
 * code keeps no leading zeros.
 */
package tw.com.fenretor.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ResetPasswordBody(
    @SerializedName("auth_number")
    val authNumber : Int,
    val password: String
) : Serializable {

    override fun toString(): String {
        return "ResetPasswordBody{" +
                ", password=" + password + '\'' +
                ", authNumber=" + authNumber + '\'' +
                '}'
    }
}
