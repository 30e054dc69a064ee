/*
 * One titled privacy text; its toString prints title and content back to back with no separator
 * between them.
 */
package tw.com.fenretor.model

import java.io.Serializable

data class PrivacyDocument (
    val title : String,
    val content : String
) : Serializable {

    override fun toString(): String {
        return "PrivacyDocument{" +
                "title='" + title + '\'' +
                "content='" + content + '\'' +
                '}'
    }
}
