/*
 * Serializable, mutable record of a portal element's id, url and rgbColor string.
 */
package tw.com.fenretor.model.responseBody

import java.io.Serializable

data class ArPortalElement(
    var id: String,
    var url: String,
    var rgbColor: String
) : Serializable {

    /**
     * Prints the three fields without quotes, so an empty value shows as nothing after its equals
     * sign.
     */
    override fun toString(): String {
        return "ArPortalElement{" +
                "id=" + id +
                ", url=" + url +
                ", rgbColor=" + rgbColor +
                '}'
    }
}
