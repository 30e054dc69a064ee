/*
 * Account details for registration; phone is the only optional field, and toString prints it as
 * null when it is absent.
 */
package tw.com.fenretor.model

import java.io.Serializable

data class UserAccount (
    val name: String,
    val email: String,
    val phone : String?,
    val password: String
) : Serializable {
    override fun toString(): String =
        "name: $name,\n" +
        "email: $email,\n" +
        "phone: $phone,\n" +
        "password: $password"
}
