/*
 * Holds one AR object's placement, 3D model, name, transparency, zoom and optional configuration
 * and actions, and is Serializable so the whole object graph can be passed as one serialized
 * value.
 */
package tw.com.fenretor.model.arObjects

import java.io.Serializable

data class ArObject(

        var id: Int,
        var location: Location,
        var model: ArModel,
        var name: String,
        var transparency: Float,
        var zoom: Zoom,
        var configuration: ArObjectConfiguration?,
        var actions: ArActions?

) : Serializable {
        override fun toString(): String {
                // Prints each property on its own line, with nested values shown through their own
                // toString.
                return "ArObject{\nid=$id,\nlocation=$location,\nmodel=$model,\nname=$name,\ntransparency=$transparency,\nzoom=$zoom,\nconfiguration=$configuration\nactions=$actions,\n}"
        }
}
