/*
 * Holds the ten coupon arguments and converts them to and from a Bundle keyed by field name. Those
 * keys are the same strings as CouponActivity's PARAM constants. toBundle writes every field, so
 * fromBundle(args.toBundle()) rebuilds an equal data object. fromBundle is strict: each key must
 * be present, and each String must be non-null, or it throws IllegalArgumentException.
 * CouponActivity itself reads the extras with defaults instead.
 */
package tw.com.fenretor.ui.activity

import android.os.Bundle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

/**
 * The declaration order of these parameters must match the positional call at the end of
 * fromBundle, since that call passes values by position and not by name.
 */
data class CouponActivityArgs(
    val title: String,
    val company: String,
    val start: String,
    val content: String,
    val imgUrl: String,
    val end: String,
    val id: Int,
    val notice: String,
    val used: Boolean,
    val useTime: String
) : NavArgs {
    /**
     * Stores the Strings with putString, id with putInt and used with putBoolean. Those types are
     * the ones fromBundle and CouponActivity.onCreate read back.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("title", this.title)
        result.putString("company", this.company)
        result.putString("start", this.start)
        result.putString("content", this.content)
        result.putString("imgUrl", this.imgUrl)
        result.putString("end", this.end)
        result.putInt("id", this.id)
        result.putString("notice", this.notice)
        result.putBoolean("used", this.used)
        result.putString("useTime", this.useTime)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CouponActivityArgs {
            // Sets the class loader on the bundle before any value is read from it.
            bundle.setClassLoader(CouponActivityArgs::class.java.getClassLoader())
            val __title : String?
            if (bundle.containsKey("title")) {
                __title = bundle.getString("title")
                if (__title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
                }
            }
            else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            val __company : String?
            if (bundle.containsKey("company")) {
                __company = bundle.getString("company")
                if (__company == null) {
                    throw IllegalArgumentException("Argument \"company\" is marked as non-null but was passed a null value.")
                }
            }
            else {
                throw IllegalArgumentException("Required argument \"company\" is missing and does not have an android:defaultValue")
            }
            val __start : String?
            if (bundle.containsKey("start")) {
                __start = bundle.getString("start")
                if (__start == null) {
                    throw IllegalArgumentException("Argument \"start\" is marked as non-null but was passed a null value.")
                }
            }
            else {
                throw IllegalArgumentException("Required argument \"start\" is missing and does not have an android:defaultValue")
            }
            val __content : String?
            if (bundle.containsKey("content")) {
                __content = bundle.getString("content")
                if (__content == null) {
                    throw IllegalArgumentException("Argument \"content\" is marked as non-null but was passed a null value.")
                }
            }
            else {
                throw IllegalArgumentException("Required argument \"content\" is missing and does not have an android:defaultValue")
            }
            val __imgUrl : String?
            if (bundle.containsKey("imgUrl")) {
                __imgUrl = bundle.getString("imgUrl")
                if (__imgUrl == null) {
                    throw IllegalArgumentException("Argument \"imgUrl\" is marked as non-null but was passed a null value.")
                }
            }
            else {
                throw IllegalArgumentException("Required argument \"imgUrl\" is missing and does not have an android:defaultValue")
            }
            val __end : String?
            if (bundle.containsKey("end")) {
                __end = bundle.getString("end")
                if (__end == null) {
                    throw IllegalArgumentException("Argument \"end\" is marked as non-null but was passed a null value.")
                }
            }
            else {
                throw IllegalArgumentException("Required argument \"end\" is missing and does not have an android:defaultValue")
            }
            val __id : Int
            // Only the key's presence is checked, because getInt cannot return null. A value under
            // "id" that is not an Int reads as Bundle's default 0.
            if (bundle.containsKey("id")) {
                __id = bundle.getInt("id")
            }
            else {
                throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
            }
            val __notice : String?
            if (bundle.containsKey("notice")) {
                __notice = bundle.getString("notice")
                if (__notice == null) {
                    throw IllegalArgumentException("Argument \"notice\" is marked as non-null but was passed a null value.")
                }
            }
            else {
                throw IllegalArgumentException("Required argument \"notice\" is missing and does not have an android:defaultValue")
            }
            val __used : Boolean
            // As with id, only the key's presence is checked. A non-Boolean value under "used"
            // reads as false.
            if (bundle.containsKey("used")) {
                __used = bundle.getBoolean("used")
            }
            else {
                throw IllegalArgumentException("Required argument \"used\" is missing and does not have an android:defaultValue")
            }
            val __useTime : String?
            if (bundle.containsKey("useTime")) {
                __useTime = bundle.getString("useTime")
                if (__useTime == null) {
                    throw IllegalArgumentException("Argument \"useTime\" is marked as non-null but was passed a null value.")
                }
            }
            else {
                throw IllegalArgumentException("Required argument \"useTime\" is missing and does not have an android:defaultValue")
            }
            // Every String local is non-null here, since each null path above has already thrown.
            return CouponActivityArgs(__title, __company, __start, __content, __imgUrl, __end, __id, __notice, __used, __useTime)
        }
    }
}
