/*
 * Wraps a single email address; toString gives UserEmail(email=...).
 */
package tw.com.fenretor.model

data class UserEmail(
    val email: String
) {
    override fun toString(): String {
        return "UserEmail(" +
                "email=$email" +
                ")"
    }
}
