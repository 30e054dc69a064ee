/*
 * Validates email, mobile and password strings with regular expressions, formats a count of
 * seconds as a clock string, and rewrites yyyy-MM-dd dates into dotted forms. The validators
 * return false on null or empty input before compiling their pattern. The date converters return
 * null on null or unparsable input. Each call builds its own Pattern or SimpleDateFormat, so calls
 * share no state.
 */
package tw.com.fenretor.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.regex.Pattern

object TextUtils {

    /**
     * email 格式驗證
     */
    fun checkEmailFormat(str: CharSequence?): Boolean {
        if (str == null || str.isEmpty()) {
            return false
        }
        val pattern =
            Pattern.compile("^\\w.{1,63}@\\w{2,63}\\.[a-zA-Z]{2,63}(\\.[a-zA-Z]{2,63})?(\\.[a-zA-Z]{2,63})?$")
        val matcher = pattern.matcher(str)
        return matcher.find()
    }

    /**
     * 手機號碼驗證
     */
    fun checkMobileFormat(str: CharSequence?): Boolean {
        if (str == null || str.isEmpty()) {
            return false
        }
        // This matches exactly ten digits that begin with 09, such as 0912345678.
        val pattern = Pattern.compile("^[0][9]\\d{8}$")
        val matcher = pattern.matcher(str)
        return matcher.find()
    }


    /**
     * 密碼驗證
     */
    fun checkPasswordFormat(str: CharSequence?): Boolean {
        if (str == null || str.isEmpty()) {
            return false
        }
        // Only the start is anchored, so find() succeeds when the first 6 to 18 characters are
        // ASCII letters or digits.
        val pattern = Pattern.compile("^[a-zA-Z0-9]{6,18}")
        val matcher = pattern.matcher(str)
        return matcher.find()
    }

    /**
     * 時間格式化
     */
    fun getTimeString(totalSecs: Int): String {
        val hours = totalSecs / 3600
        val minutes = totalSecs % 3600 / 60
        val seconds = totalSecs % 60

        // Below one hour the hours field is dropped. For example, 125 gives 02:05 and 3725 gives
        // 01:02:05.
        return if (totalSecs < 3600) {
            String.format("%02d:%02d", minutes, seconds)
        } else {
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        }
    }

    /**
     * 日期與時間轉換 (yyyy-MM-dd --> yyyy.MM.dd)
     */
    fun parseDateToStart(time: String?): String? {
        time?.let {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
            val outputFormat = SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH)
            // A ParseException is printed and then falls through to return null.
            try {
                return outputFormat.format(inputFormat.parse(it))
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * 日期與時間轉換 (yyyy-MM-dd --> MM.dd)
     */
    fun parseDateToEnd(time: String?): String? {
        time?.let {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
            val outputFormat = SimpleDateFormat("MM.dd", Locale.ENGLISH)
            // The year is dropped, so 2023-05-07 becomes 05.07.
            try {
                return outputFormat.format(inputFormat.parse(it))
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        return null
    }
}
