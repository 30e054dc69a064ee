/*
 * Holds the reply to the adaptation post. Every field is a nullable var, so any value the reply
 * leaves out stays null.
 */
package tw.com.renritia.sceneform_utils.net

data class AdaptationResponse(
    var id: Int?,
    var brand: String?,
    var model: String?,
    var date: String?,
    var adapted: String?,
    var created_at: String?,
    var updated_at: String?,
    var message: String?
) {
    /**
     * Lists all eight fields by name.
     */
    override fun toString(): String {
        return "AdaptationResponse(id=$id, brand=$brand, model=$model, date=$date, adapted=$adapted, created_at=$created_at, updated_at=$updated_at, message=$message)"
    }
}
