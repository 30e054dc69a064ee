/*
 * Password change request with the current password and the new one given twice; Gson sends the
 * last two as new_password and new_password_confirmation, and nothing here checks that they match.
 */
package tw.com.fenretor.model

import com.google.gson.annotations.SerializedName

data class UserPassword(
    val password: String,
    @SerializedName("new_password")
    val newPassword: String,
    @SerializedName("new_password_confirmation")
    val newPasswordConfirm: String
) {
    override fun toString(): String {
        return "UserPassword(" +
                "password=$password, " +
                "newPassword=$newPassword, " +
                "newPasswordConfirm=$newPasswordConfirm" +
                ")"
    }
}
