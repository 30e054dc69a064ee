/*
 * Holds one question's title and its mutable list of selectable items, serializable.
 */
package tw.com.fenretor.model.arObjects

import java.io.Serializable

data class Question(
            var title : String,
            var selection:ArrayList<QuestionItem>
        ):Serializable
