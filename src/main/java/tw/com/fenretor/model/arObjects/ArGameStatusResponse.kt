/*
 * Reports game state as a status code, hit points, a float percentage and a countdown that Gson
 * reads from count_down.
 */
package tw.com.fenretor.model.arObjects

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ArGameStatusResponse(val status: Int, val hp: Int, val percentage: Float, @SerializedName("count_down") val countDown: Int) : Serializable {
    /**
     * These are the known status values: 1 to 5 for game phases and -1 for an error, so callers
     * should compare status against these names, not bare numbers.
     */
    companion object {
        const val STATUS_ERROR = -1
        const val STATUS_PEACE = 1
        const val STATUS_COUNT_DOWN = 2
        const val STATUS_START = 3
        const val STATUS_END = 4
        const val STATUS_GAME_OVER = 5
    }

    override fun toString(): String {
        return "Status{\nstatus: $status, \n hp: $hp, \n percentage: $percentage, \n countDown: $countDown\n}"
    }

}
