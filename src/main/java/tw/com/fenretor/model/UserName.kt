/*
 * Wraps a single name value; toString gives UserName(name=...).
 */
package tw.com.fenretor.model

data class UserName(
    val name: String
) {
    override fun toString(): String {
        return "UserName(" +
                "name=$name" +
                ")"
    }
}
