/*
 * Keeps two lists, coupons and collections, that are handed to their adapters once. Fetch
 * callbacks clear and refill them in place and then notify the adapters, so the adapters are never
 * replaced. Click listeners look up the tapped item in the same lists by position and navigate
 * with the generated FavoriteFragmentDirections actions. A left swipe on a collection row calls
 * deleteCollection. Both fetches run on each resume for a logged-in user; a guest keeps whatever
 * the lists already hold.
 */
package tw.com.fenretor.ui.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import tw.com.fenretor.R
import tw.com.fenretor.api.ApiService
import tw.com.fenretor.api.ResultObserver
import tw.com.fenretor.api.RetrofitFactory
import tw.com.fenretor.api.executeResult
import tw.com.fenretor.ar.arSubView.CouponEndTimeComparator
import tw.com.fenretor.ar.arSubView.CouponExpiredStatusComparator
import tw.com.fenretor.ar.arSubView.CouponUsedComparator
import tw.com.fenretor.base.BaseFragment
import tw.com.fenretor.model.ErrorBody
import tw.com.fenretor.model.responseBody.Collection
import tw.com.fenretor.model.responseBody.CollectionContentResponse
import tw.com.fenretor.model.responseBody.CouponResponse
import tw.com.fenretor.model.responseBody.DeleteCollectionResponse
import tw.com.fenretor.ui.adapter.CollectAdapter
import tw.com.fenretor.ui.adapter.CouponAdapter
import tw.com.fenretor.utils.PrefUtils
import tw.com.fenretor.utils.swipe.SwipeControllerActions
import tw.com.renritia.sceneform_utils.AnimUtils

/**
 * The user's coupons and collections, reloaded on every resume. A coupon opens CouponActivity, a
 * collection opens CollectionInfoActivity, and swiping a collection to the left deletes it.
 */
class FavoriteFragment : BaseFragment() {

    companion object {
        private const val TAG = "FavoriteFragment"
    }

    private val coupons: ArrayList<CouponResponse> = ArrayList()
    private val collections: ArrayList<Collection> = ArrayList()
    private lateinit var couponAdapter: CouponAdapter
    private lateinit var collectAdapter: CollectAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_favorite, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are set before the adapters are attached, because the adapters hook clicks up
        // only while binding.
        couponAdapter = CouponAdapter(coupons)
        couponAdapter.setOnItemClickListener(object : CouponAdapter.OnItemClickListener {
            // The coupon is looked up when the click happens, so it is the one at that row in the
            // current list.
            override fun onClick(position: Int) = openCoupon(coupons[position])
        })
        view.findViewById<RecyclerView>(R.id.rvCoupon).apply {
            adapter = couponAdapter
            layoutManager = LinearLayoutManager(context)
        }

        collectAdapter = CollectAdapter(collections)
        collectAdapter.setOnItemClickListener { openCollection(collections[it]) }
        val rvCollect = view.findViewById<RecyclerView>(R.id.rvCollect)
        rvCollect.adapter = collectAdapter
        rvCollect.layoutManager = LinearLayoutManager(requireContext())

        // SwipeControllerActions only holds the delete action here; the swipe callback below calls
        // onRightClicked itself.
        val swipeActions = object : SwipeControllerActions() {
            override fun onRightClicked(position: Int) = deleteCollection(position)
        }
        // Drag flags 0 and swipe flag LEFT: rows cannot be dragged, and only a leftward swipe is
        // handled.
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            // Returning false refuses any move, which dragging could never request anyway.
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false
            // The position is read at swipe time; deleteCollection ignores a position that falls
            // outside the list.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) =
                swipeActions.onRightClicked(viewHolder.bindingAdapterPosition)
        }).attachToRecyclerView(rvCollect)
    }

    override fun onResume() {
        super.onResume()
        // A guest has no token, so there is nothing to fetch.
        if (PrefUtils.checkIsLogin()) {
            getCoupons()
            getCollections()
        }
    }

    private fun getCoupons() = executeResult(
        RetrofitFactory.createService(ApiService::class.java).postCoupon(PrefUtils.accountToken),
        object : ResultObserver<List<CouponResponse>>() {
            override fun onSuccess(result: List<CouponResponse>?) {
                // A null result leaves the shown coupons untouched rather than clearing them.
                result ?: return
                // With chained stable sorts the last one is the primary key. For example, a used
                // coupon that is still valid comes before an unused one that has expired, and
                // coupons in the same expiry and used group keep their end-time order.
                coupons.clear()
                // By end time, then unused before used, then valid before expired (stable sorts).
                coupons.addAll(result.sortedWith(CouponEndTimeComparator<CouponResponse>())
                    .sortedWith(CouponUsedComparator<CouponResponse>())
                    .sortedWith(CouponExpiredStatusComparator<CouponResponse>()))
                // The whole list is redrawn, because any coupon may have changed position.
                couponAdapter.notifyDataSetChanged()
            }

            override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                Log.e(TAG, "e=$e, isNetWorkError=$isNetWorkError")
            }

            override fun onBusinessFail(code: Int, message: String, errorBody: ErrorBody?) {
                Log.e(TAG, "error code=$code, message=$message")
            }
        })

    private fun getCollections() = executeResult(
        RetrofitFactory.createService(ApiService::class.java).postCollectionContent(PrefUtils.accountToken),
        object : ResultObserver<CollectionContentResponse>() {
            override fun onSuccess(result: CollectionContentResponse?) {
                result ?: return
                collections.clear()
                // Favourites are added in the order the server sends them.
                collections.addAll(result.favorites)
                collectAdapter.notifyDataSetChanged()
            }

            override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                Log.e(TAG, "e=$e, isNetWorkError=$isNetWorkError")
            }

            override fun onBusinessFail(code: Int, message: String, errorBody: ErrorBody?) {
                Log.e(TAG, "error code=$code, message=$message")
            }
        })

    /**
     * Deletes on the server first; the row leaves the list only on success, otherwise it is
     * redrawn in place (which also undoes the swipe).
     */
    private fun deleteCollection(position: Int) {
        // The item is captured now, because positions can shift before the server answers; an
        // out-of-range position returns without a request.
        val collection = collections.getOrNull(position) ?: return
        executeResult(
            RetrofitFactory.createService(ApiService::class.java).deleteCollection(PrefUtils.accountToken, collection.id),
            object : ResultObserver<DeleteCollectionResponse>() {
                override fun onSuccess(result: DeleteCollectionResponse?) {
                    // The item is looked up again with equals, since a resume reload may have
                    // moved it or cleared the list meanwhile.
                    val index = collections.indexOf(collection)
                    // If the item is no longer in the list, there is nothing to remove or notify.
                    if (index < 0) return
                    collections.removeAt(index)
                    collectAdapter.notifyItemRemoved(index)
                    // Rows below are rebound, since the adapter keeps the position from binding.
                    collectAdapter.notifyItemRangeChanged(index, collections.size - index)
                }

                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    collectAdapter.notifyItemChanged(collections.indexOf(collection))
                    Log.e(TAG, "e=$e, isNetWorkError=$isNetWorkError")
                }

                override fun onBusinessFail(code: Int, message: String, errorBody: ErrorBody?) {
                    // A business failure redraws the row the same way a transport failure does.
                    collectAdapter.notifyItemChanged(collections.indexOf(collection))
                    Log.e(TAG, "error code=$code, message=$message")
                }
            })
    }

    /**
     * The navigation action starts CouponActivity with the coupon as its arguments. Dates go as
     * text, so a missing one arrives as "null", which CouponActivity checks for.
     */
    private fun openCoupon(coupon: CouponResponse) {
        // Null text fields go as empty strings, while start and end pass through string templates.
        requireView().findNavController().navigate(FavoriteFragmentDirections.showCouponInfo(
            coupon.title ?: "", coupon.company ?: "", "${coupon.start}", coupon.content ?: "", coupon.photoUrl ?: "",
            "${coupon.end}", coupon.id, coupon.notice ?: "", coupon.used, coupon.usedTime ?: ""))
        AnimUtils.setAnimation(requireActivity(), AnimUtils.AnimType.LEFT_TO_RIGHT)
    }

    private fun openCollection(collection: Collection) {
        // A collection with no contentType cannot be opened, so the tap does nothing.
        val content = collection.contentType ?: return
        requireView().findNavController().navigate(FavoriteFragmentDirections.showCollectionInfo(
            content.id, content.contentType ?: 0, content.company ?: "", content.title ?: "", content.content ?: "",
            "${content.start}", "${content.end}", content.photo?.url ?: "", collection.id, content.created, content.updated,
            content.shareType.toString(), content.shareLink ?: "", content.shareImg ?: "", content.arObjectId ?: 0))
        // The transition is set right after navigate, the same way openCoupon does it.
        AnimUtils.setAnimation(requireActivity(), AnimUtils.AnimType.LEFT_TO_RIGHT)
    }
}
