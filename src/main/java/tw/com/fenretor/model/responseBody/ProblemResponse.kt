/*
 * Wraps the game question list; toString prints the list, which calls each Problem's own toString.
 */
package tw.com.fenretor.model.responseBody

import java.io.Serializable

/*
* 遊戲問題列表
*/
data class ProblemResponse(
    val faqs: ArrayList<Problem>,
): Serializable {

    override fun toString(): String {
        return "ProblemResponse{" +
                "faqs='" + faqs + '\'' +
                "}"
    }
}
