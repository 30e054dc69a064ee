/*
 * Serializable wrapper around the favorites list, where each entry is a Collection.
 */
package tw.com.fenretor.model.responseBody

import java.io.Serializable
import java.util.ArrayList

data class CollectionContentResponse(
        val favorites: ArrayList<Collection>
) : Serializable {

    /**
     * The list prints through ArrayList's toString, which shows each Collection inside brackets,
     * separated by commas.
     */
    override fun toString(): String {
        return "CollectionContentResponse{" +
                ", favorites=" + favorites +
                '\'' +
                '}'
    }
}
