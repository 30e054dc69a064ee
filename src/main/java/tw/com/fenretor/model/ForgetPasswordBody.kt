/*
 * Carries just an email address as a serializable body.
 */
package tw.com.fenretor.model

import java.io.Serializable

data class ForgetPasswordBody(val email: String) : Serializable {
    override fun toString(): String = "ForgetPasswordBody{email='$email'}"
}
