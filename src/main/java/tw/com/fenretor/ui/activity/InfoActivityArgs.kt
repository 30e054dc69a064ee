/*
 * Carries the thirteen values one info screen is opened with, and converts them to and from an
 * Android Bundle under fixed string keys. toBundle writes every property. fromBundle reads them
 * back and checks that every key is present and that the ten non-null strings are not null. It
 * throws IllegalArgumentException at the first check that fails. Both methods must keep using
 * identical keys, because fromBundle finds each value only by its literal name.
 */
package tw.com.fenretor.ui.activity

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Holds ten non-null strings, one Int and two nullable strings. As a data class, equality and copy
 * cover all thirteen, so an object passed through toBundle and then fromBundle comes back equal to
 * the original.
 */
data class InfoActivityArgs(
    val title: String,
    val provider: String,
    val content: String,
    val imgUrl: String,
    val start: String,
    val end: String,
    val map: String,
    val facebook: String,
    val instagram: String,
    val line: String,
    val shareType: Int,
    val shareLink: String?,
    val shareImg: String?
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        // The keys for start and end are the bare words start and end. The three share values use
        // snake_case keys rather than their camelCase property names, so a caller filling a Bundle
        // by hand must use exactly these keys.
        val result = Bundle()
        result.putString("title", this.title)
        result.putString("provider", this.provider)
        result.putString("content", this.content)
        result.putString("imgUrl", this.imgUrl)
        result.putString("start", this.start)
        result.putString("end", this.end)
        result.putString("map", this.map)
        result.putString("facebook", this.facebook)
        result.putString("instagram", this.instagram)
        result.putString("line", this.line)
        result.putInt("share_type", this.shareType)
        // putString stores a null shareLink under its key. containsKey therefore still reports the
        // key, and fromBundle accepts the null instead of treating the argument as missing.
        result.putString("share_link", this.shareLink)
        result.putString("share_img", this.shareImg)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): InfoActivityArgs {
            // Set before the first read, so that the Bundle unparcels its contents with this
            // class's loader.
            bundle.classLoader = InfoActivityArgs::class.java.classLoader
            // Each string argument goes through two checks in turn, and each failure has its own
            // message. A missing key throws, and so does a key mapped to null. A Bundle holding
            // title = null therefore fails here even though the key exists.
            val __title : String?
            if (bundle.containsKey("title")) {
                __title = bundle.getString("title")
                if (__title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            val __provider : String?
            if (bundle.containsKey("provider")) {
                __provider = bundle.getString("provider")
                if (__provider == null) {
                    throw IllegalArgumentException("Argument \"provider\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"provider\" is missing and does not have an android:defaultValue")
            }
            val __content : String?
            if (bundle.containsKey("content")) {
                __content = bundle.getString("content")
                if (__content == null) {
                    throw IllegalArgumentException("Argument \"content\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"content\" is missing and does not have an android:defaultValue")
            }
            val __imgUrl : String?
            if (bundle.containsKey("imgUrl")) {
                __imgUrl = bundle.getString("imgUrl")
                if (__imgUrl == null) {
                    throw IllegalArgumentException("Argument \"imgUrl\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"imgUrl\" is missing and does not have an android:defaultValue")
            }
            // The local name differs from the key; this value ends up in the start property, and
            // the one below ends up in end.
            val __startTime : String?
            if (bundle.containsKey("start")) {
                __startTime = bundle.getString("start")
                if (__startTime == null) {
                    throw IllegalArgumentException("Argument \"start\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"start\" is missing and does not have an android:defaultValue")
            }
            val __endTime : String?
            if (bundle.containsKey("end")) {
                __endTime = bundle.getString("end")
                if (__endTime == null) {
                    throw IllegalArgumentException("Argument \"end\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"end\" is missing and does not have an android:defaultValue")
            }
            val __map : String?
            if (bundle.containsKey("map")) {
                __map = bundle.getString("map")
                if (__map == null) {
                    throw IllegalArgumentException("Argument \"map\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"map\" is missing and does not have an android:defaultValue")
            }
            val __facebook : String?
            if (bundle.containsKey("facebook")) {
                __facebook = bundle.getString("facebook")
                if (__facebook == null) {
                    throw IllegalArgumentException("Argument \"facebook\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"facebook\" is missing and does not have an android:defaultValue")
            }
            val __instagram : String?
            if (bundle.containsKey("instagram")) {
                __instagram = bundle.getString("instagram")
                if (__instagram == null) {
                    throw IllegalArgumentException("Argument \"instagram\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"instagram\" is missing and does not have an android:defaultValue")
            }
            val __line : String?
            if (bundle.containsKey("line")) {
                __line = bundle.getString("line")
                if (__line == null) {
                    throw IllegalArgumentException("Argument \"line\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"line\" is missing and does not have an android:defaultValue")
            }
            // shareType has only the presence check, because getInt returns a primitive and there
            // is no null case to reject.
            val __shareType : Int
            if (bundle.containsKey("share_type")) {
                __shareType = bundle.getInt("share_type")
            } else {
                throw IllegalArgumentException("Required argument \"share_type\" is missing and does not have an android:defaultValue")
            }
            // For shareLink and shareImg the key is still required, but a null value passes,
            // matching their nullable types. A Bundle with no share_link key at all throws here.
            val __shareLink : String?
            if (bundle.containsKey("share_link")) {
                __shareLink = bundle.getString("share_link")
            } else {
                throw IllegalArgumentException("Required argument \"share_link\" is missing and does not have an android:defaultValue")
            }
            val __shareImg : String?
            if (bundle.containsKey("share_img")) {
                __shareImg = bundle.getString("share_img")
            } else {
                throw IllegalArgumentException("Required argument \"share_img\" is missing and does not have an android:defaultValue")
            }
            // Arguments are passed by position in property order. Reordering the constructor
            // parameters would silently swap values that share the same type.
            return InfoActivityArgs(__title, __provider, __content, __imgUrl, __startTime, __endTime, __map, __facebook, __instagram, __line, __shareType, __shareLink, __shareImg)
        }
    }
}
