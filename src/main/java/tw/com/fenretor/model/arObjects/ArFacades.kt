/*
 * Groups a facade id with its lists of ArObject and Light entries; Gson fills arObjects from the
 * key ar_objects.
 */
package tw.com.fenretor.model.arObjects

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

data class ArFacades(@SerializedName("ar_objects") val arObjects: ArrayList<ArObject>,
                     val id: String,
                     val lights: ArrayList<Light>) : Serializable {
    /**
     * Both lists print through their elements' own toString.
     */
    override fun toString(): String {
        return "ArFacades{id='$id', lights='$lights', arObjects='$arObjects'}"
    }
}
