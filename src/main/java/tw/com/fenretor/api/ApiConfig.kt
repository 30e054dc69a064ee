/*
 * Constants for the HTTP clients: normal and much shorter game timeouts, two base URLs and the
 * JSON content-type and accept header values.
 */
package tw.com.fenretor.api

object ApiConfig {
    const val CONNECTION_TIMEOUT = 10L
    const val READ_TIMEOUT = 10L
    const val GAME_CONNECTION_TIMEOUT = 1L
    const val GAME_READ_TIMEOUT = 1L
    const val BASE_URL = "https://api.fenretor.co/"
    const val BASE_URL_AR = "https://api.renritia.com.tw/"
    const val HEADER_CONTENT_TYPE = "application/json"
    const val HEADER_ACCEPT = "application/json"
}
