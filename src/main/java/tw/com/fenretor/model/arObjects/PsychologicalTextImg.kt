/*
 * Has the same five mutable fields as PsychologicalText and PsychologicalImg, and is serializable
 * on its own.
 */
package tw.com.fenretor.model.arObjects

import java.io.Serializable

data class PsychologicalTextImg(
    var img:String,
    var title:String,
    var content:String,
    var question:ArrayList<Question>,
    var answer: ArrayList<Answer>
) : Serializable
