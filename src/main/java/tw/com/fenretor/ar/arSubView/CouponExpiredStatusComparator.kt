/*
 * Orders coupons by the status TimeUtils.getExpiredStatus derives from each coupon's parsed end
 * time in epoch milliseconds, in ascending order.
 */
package tw.com.fenretor.ar.arSubView

import tw.com.fenretor.model.responseBody.CouponResponse
import tw.com.fenretor.utils.TimeUtils

class CouponExpiredStatusComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val end1 = TimeUtils.defaultDateFormat.parse((o1 as CouponResponse).end).time
        val end2 = TimeUtils.defaultDateFormat.parse((o2 as CouponResponse).end).time
        // Equal statuses return 0, so a stable sort keeps those coupons in their earlier relative
        // order.
        return compareValues(TimeUtils.getExpiredStatus(end1), TimeUtils.getExpiredStatus(end2))
    }

}
