/*
 * Holds one game question's title and content, which ProblemResponse collects into its faqs list.
 */
package tw.com.fenretor.model.responseBody

import java.io.Serializable

/*
* 遊戲問題細節
*/
data class Problem(
    val title: String,
    val content: String): Serializable {
    override fun toString(): String {
        return "Problem{" +
                "title='" + title + '\'' +
                "content='" + content + '\'' +
                "}"
    }
}
