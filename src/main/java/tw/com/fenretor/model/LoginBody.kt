package tw.com.fenretor.model

import java.io.Serializable

/**
 * Wraps any payload so Gson nests it under a top-level user key.
 */
data class LoginBody<T>(
    val user: T
) : Serializable {
    override fun toString(): String {
        return "LoginBody{" +
                "user='" + user + '\'' +
                '}'
    }
}
