/*
 * Wraps a single phone number; unlike in UserAccount, the phone here is non-null.
 */
package tw.com.fenretor.model

data class UserPhone(
    val phone: String
) {
    override fun toString(): String {
        return "UserPhone(" +
                "phone=$phone" +
                ")"
    }
}
