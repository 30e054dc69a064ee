/*
 * Serializable question entry whose four fields are all mutable and may be null.
 */
package tw.com.fenretor.model.arObjects

import java.io.Serializable

data class QuestionItem(
    var text: String?,
    var url: String?,
    var type: Int?,
    var score: Int?
) : Serializable
