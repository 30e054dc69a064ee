/*
 * Inflates a panel with a coupon list and a favourite list, and each time it is attached to a
 * window it posts a timer runnable and fetches both lists from the server with the stored account
 * token. Each successful fetch sets a fresh adapter on its RecyclerView, while onFailure only logs
 * and leaves the list as it was. On detach the runnable is removed, the counted seconds go to
 * analytics and the count is reset, so a later attach starts again from zero.
 */
package tw.com.fenretor.ar.arSubView

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import tw.com.fenretor.R
import tw.com.fenretor.api.ApiService
import tw.com.fenretor.api.ResultObserver
import tw.com.fenretor.api.RetrofitFactory
import tw.com.fenretor.api.executeResult
import tw.com.fenretor.model.responseBody.CollectionContentResponse
import tw.com.fenretor.model.responseBody.CouponResponse
import tw.com.fenretor.ui.adapter.CollectAdapter
import tw.com.fenretor.ui.adapter.CouponAdapter
import tw.com.fenretor.utils.AnalyticUtils
import tw.com.fenretor.utils.PrefUtils

/**
 * Overlay listing the user's coupons (unused first, then still valid, then by end date) and
 * favourites. Close calls the dismiss listener and removes the view once the panel has slid away.
 */
class CollectView(context: Context) : LinearLayout(context) {
    interface OnDismissListener {
        fun onDismiss()
    }

    private var onDismissListener: OnDismissListener? = null
    private val timeRunnable = CollectViewTimeRunnable(this)

    /** Seconds this view has been on screen. */
    var timerCount: Long = 0

    private val rvCoupon: RecyclerView
    private val rvCollect: RecyclerView

    init {
        inflate(context, R.layout.view_collect, this)
        // Keeps focus from reaching any child, so rows in either list cannot take focus.
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        rvCoupon = findViewById(R.id.rvCoupon)
        rvCollect = findViewById(R.id.rvCollect)
        rvCoupon.layoutManager = LinearLayoutManager(context)
        rvCollect.layoutManager = LinearLayoutManager(context)
        findViewById<ImageButton>(R.id.btnClose).setOnClickListener {
            // The listener runs first, and the view stays in place for 200 ms so the panel can
            // slide away before it is removed.
            onDismissListener?.onDismiss()
            // If the view has no ViewGroup parent by then, the cast yields null and nothing is
            // removed.
            postDelayed({ (parent as? ViewGroup)?.removeView(this) }, 200)
        }
    }

    fun setOnDismissListener(listener: OnDismissListener) {
        onDismissListener = listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The handler is available here because the view has just been attached; the same runnable
        // is removed in onDetachedFromWindow.
        handler.post(timeRunnable)
        // Both lists are fetched on every attach, so adding the view again reloads them.
        loadCoupons()
        loadFavorites()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler.removeCallbacks(timeRunnable)
        AnalyticUtils.sendSecond(timerCount, AnalyticUtils.arStayTime)
        timerCount = 0
    }

    private fun loadCoupons() {
        val service = RetrofitFactory.createService(ApiService::class.java)
        executeResult(service.postCoupon(PrefUtils.accountToken), object : ResultObserver<List<CouponResponse>>() {
            override fun onSuccess(result: List<CouponResponse>?) {
                // A null result sorts as an empty list; each later comparator only breaks ties
                // left by the one before it.
                val sorted = (result ?: emptyList()).sortedWith(
                    CouponUsedComparator<CouponResponse>()
                        .then(CouponExpiredStatusComparator())
                        .then(CouponEndTimeComparator())
                )
                rvCoupon.adapter = CouponAdapter(ArrayList(sorted))
            }

            override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                Log.e(TAG, "coupons: $e")
            }
        })
    }

    private fun loadFavorites() {
        val service = RetrofitFactory.createService(ApiService::class.java)
        executeResult(service.postCollectionContent(PrefUtils.accountToken), object : ResultObserver<CollectionContentResponse>() {
            override fun onSuccess(result: CollectionContentResponse?) {
                // A null result or a missing favourites list gives an empty adapter instead of
                // keeping an old one.
                rvCollect.adapter = CollectAdapter(result?.favorites ?: ArrayList())
            }

            override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                Log.e(TAG, "favorites: $e")
            }
        })
    }

    companion object {
        private const val TAG = "CollectView"
    }
}
