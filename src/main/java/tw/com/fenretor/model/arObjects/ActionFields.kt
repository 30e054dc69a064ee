/*
 * Holds the optional timing, URL and repeat settings of one AR action; Gson maps snake_case keys
 * to these properties, and any absent key leaves its property null.
 */
package tw.com.fenretor.model.arObjects

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ActionFields(val url: String?,
                        val time: Float?,
                        val translating: Float?,
                        @SerializedName("up_time") val upTime: Float?,
                        @SerializedName("stay_time") val stayTime: Float?,
                        @SerializedName("fadeout_time") val fadeOutTime: Float?,
                        @SerializedName("repeat_forever") val repeatForever: Boolean?) : Serializable
