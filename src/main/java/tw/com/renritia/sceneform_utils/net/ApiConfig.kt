/*
 * Shared HTTP client constants: the base address, the JSON Accept and Content-Type headers, and
 * the connect and read timeouts.
 */
package tw.com.renritia.sceneform_utils.net

object ApiConfig {

    const val BASE_URL = "https://lab.example/"
    const val HEADER_ACCEPT = "application/json"
    const val HEADER_CONTENT_TYPE = "application/json"
    const val CONNECTION_TIMEOUT = 10L
    const val READ_TIMEOUT = 10L

}
