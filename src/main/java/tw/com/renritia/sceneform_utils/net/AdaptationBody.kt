/*
 * A serializable request wrapper around a single Device, whose toString quotes it.
 */
package tw.com.renritia.sceneform_utils.net

import java.io.Serializable

data class AdaptationBody(val adaptation: Device) : Serializable {
    override fun toString(): String {
        return "AdaptationBody{" +
                "adaptation='" + adaptation + '\'' +
                '}'
    }


}
