/*
 * Wraps a single collection id as a serializable body with readable text.
 */
package tw.com.fenretor.model

import java.io.Serializable

data class DeleteCollectionBody(private val id: Int): Serializable {
    override fun toString() : String =
        "DeleteCollectionBody{" +
                "id='" + id + '\'' +
                '}'
}
