/*
 * Carries the same five mutable fields as PsychologicalImg, with questions and answers held as
 * lists.
 */
package tw.com.fenretor.model.arObjects

import java.io.Serializable

data class PsychologicalText(
    var img:String,
    var title:String,
    var content:String,
    var question:ArrayList<Question>,
    var answer: ArrayList<Answer>
) : Serializable
