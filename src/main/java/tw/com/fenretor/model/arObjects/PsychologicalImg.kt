/*
 * Holds an image, title, content, questions and answers, all mutable and serializable.
 */
package tw.com.fenretor.model.arObjects

import java.io.Serializable

data class PsychologicalImg(
    var img:String,
    var title:String,
    var content:String,
    var question:ArrayList<Question>,
    var answer: ArrayList<Answer>
) : Serializable
