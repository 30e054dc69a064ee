/*
 * Orders coupons by end date, earliest first. Each argument is cast to CouponResponse, and its end
 * value is passed through TimeUtils.getEndIsNull before parsing.
 */
package tw.com.fenretor.ar.arSubView

import tw.com.fenretor.model.responseBody.CouponResponse
import tw.com.fenretor.utils.TimeUtils

class CouponEndTimeComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val endDate1 = TimeUtils.defaultDateFormat.parse(TimeUtils.getEndIsNull((o1 as CouponResponse).end))
        val endDate2 = TimeUtils.defaultDateFormat.parse(TimeUtils.getEndIsNull((o2 as CouponResponse).end))

        // compareValues orders Dates chronologically and puts null before any non-null value.
        return compareValues(endDate1, endDate2)
    }

}
