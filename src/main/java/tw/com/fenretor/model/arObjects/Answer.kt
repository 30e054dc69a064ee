/*
 * Holds a mutable, nullable title, content and url.
 */
package tw.com.fenretor.model.arObjects

import java.io.Serializable

data class Answer(
    var title: String?,
    var content: String?,
    var url: String?
):Serializable {
    /**
     * Puts each property on its own line.
     */
    override fun toString(): String {
        return "Answer {\n title=$title,\n content=$content,\n url=$url\n}"
    }
}
