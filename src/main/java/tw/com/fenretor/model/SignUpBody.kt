/*
 * Wraps a UserAccount under a user field, giving the sign-up JSON the shape {"user":{...}}.
 */
package tw.com.fenretor.model

import java.io.Serializable

data class SignUpBody(
    val user: UserAccount
) : Serializable {

    override fun toString(): String {
        return "SignUpBody{" +
                "user='" + user + '\'' +
                '}'
    }
}
