/*
 * Carries the text of a report; toString output begins with a comma right after the brace.
 */
package tw.com.fenretor.model

import java.io.Serializable

data class ReportContent (
    val content : String
) : Serializable {

    override fun toString(): String {
        return "ReportContent{" +
                ", content=" + content + '\'' +
                '}'
    }
}
