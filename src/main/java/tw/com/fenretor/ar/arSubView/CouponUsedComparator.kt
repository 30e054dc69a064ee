/*
 * Orders coupons by their used value in natural ascending order; an argument that isn't a
 * CouponResponse throws ClassCastException.
 */
package tw.com.fenretor.ar.arSubView

import tw.com.fenretor.model.responseBody.CouponResponse

class CouponUsedComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {

        return compareValues((o1 as CouponResponse).used ,(o2 as CouponResponse).used)
    }

}
