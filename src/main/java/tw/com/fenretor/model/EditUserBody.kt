package tw.com.fenretor.model

/**
 * Wraps any payload so it serializes as an object under "user".
 */
data class EditUserBody<out T>(val user: T)
