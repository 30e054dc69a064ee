/*
 * Converts yyyy-MM-dd strings to epoch milliseconds through one shared formatter. It supplies a
 * far-future date for a null end date and classifies an end timestamp as 1 (not expired) or 2
 * (expired).
 */
package tw.com.fenretor.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {

    val defaultDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)

    /**
     * 取得期限狀態
     * 1 : 未過期 / 2 : 已過期
     */
    fun getExpiredStatus(endDate: Long): Int {
        // Adding 86,400,000 ms keeps the end day valid for a full day. An end at midnight stays
        // unexpired until the next midnight.
        return if (endDate + 24 * 60 * 60 * 1000 > System.currentTimeMillis())
            1
        else
            2
    }


    /**
     * 返回日期(yyyy-MM-dd)的毫秒值
     */

    fun getTimeStamp(string: String): Long {
        val startDate: Date = defaultDateFormat.parse(string)
        return startDate.time
    }

    /**
     * 結束日期為空時返回 9999-12-31
     */

    fun getEndIsNull(end: String?): String {
        return if (end != null) end else "9999-12-31"
    }
}
