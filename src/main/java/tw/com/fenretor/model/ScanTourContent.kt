/*
 * Pairs an image id with text; both properties are var, so they can change after creation.
 */
package tw.com.fenretor.model

data class ScanTourContent (
    var imgId : Int,
    var text : String
) {
    override fun toString(): String {
        return "ScanTourContent(" +
                "imgId=$imgId, text=$text" +
                ")"
    }
}
