/*
 * Wraps a list of favorite ids as one serializable request body.
 */
package tw.com.fenretor.model

import java.io.Serializable

data class ClickCollectionBody(private val favorite: ArrayList<FavoriteId>) : Serializable {
    override fun toString(): String = "ClickCollectionBody{favorite='$favorite'}"
}
