/*
 * Pairs two strings, errors and errors_message, as a plain data class.
 */
package tw.com.fenretor.model

data class ErrorBody(
    val errors: String,
    val errors_message: String
)
