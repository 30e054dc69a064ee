/*
 * Carries one nullable url string from a response body, serializable with Java object
 * serialization.
 */
package tw.com.fenretor.model.responseBody

import java.io.Serializable

data class ActivityMap(
    val url: String?): Serializable {
    override fun toString(): String {
        return "Photo{" +
                "url=" + url + '\'' +
                "}"
    }
}
