/*
 * Shows a coupon card that the host fills in through the setters, and lets a store clerk redeem
 * it. The Use button opens the coupon link if one is set. Otherwise it swaps itself for the clerk
 * button, which asks for confirmation and then sends an exchange PATCH with the account token and
 * voucher id. The request callbacks settle which button stays visible and show a toast. On attach
 * the card shows a toast, records an analytics event with the current title text, and slides the
 * Use button in after a delay, so setTitleText should run before the view is attached.
 */
package tw.com.fenretor.ar.arSubView

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import tw.com.fenretor.R
import tw.com.fenretor.api.ApiService
import tw.com.fenretor.api.ResultObserver
import tw.com.fenretor.api.executeResult
import tw.com.fenretor.api.RetrofitFactory
import tw.com.fenretor.model.ErrorBody
import tw.com.fenretor.model.ExchangeVoucherBody
import tw.com.fenretor.model.FavoritesContent
import tw.com.fenretor.model.responseBody.ExchangeCouponResponse
import tw.com.fenretor.model.responseBody.FavoriteResponse
import tw.com.fenretor.ui.widget.AlertDialog
import tw.com.fenretor.utils.AnalyticUtils
import tw.com.fenretor.utils.PrefUtils
import tw.com.fenretor.utils.TextUtils
import tw.com.renritia.sceneform_utils.AnimUtils

class CouponView : LinearLayout {

    private val TAG = CouponView::class.java.simpleName

    /**
     * Set once in init from the constructor's context. Glide, dialogs, toasts and intents all use
     * it.
     */
    private lateinit var mContext: Context
    /* 優惠券 Url **/
    private var linkUrl: String? = null
    /* 優惠券 Id **/
    private var voucherId: Int? = null
    /* AR工具id **/
    private var arObjId: Int = 0

    /* listener: dismiss **/
    private var onDismissListener: OnDismissListener? = null

    interface OnDismissListener {
        fun onDismiss()
    }

    /**
     * All three constructors go through init, so every inflation path gets the same child views
     * and click listeners.
     */
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(context)
    }

    private fun init(mContext: Context) {
        this.mContext = mContext
        // Inflating with this as the root puts the layout's children directly under this
        // LinearLayout, which is why the plain findViewById calls below find them.
        View.inflate(mContext, R.layout.activity_coupon, this)

        // Stops child views from taking focus. Click listeners do not depend on focus, so the
        // buttons still respond to taps.
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS

        // 預設隱藏 include5
        findViewById<View>(R.id.include5).visibility = GONE

        // 顯示Close Button
        findViewById<ImageButton>(R.id.btnClose).visibility = VISIBLE
        // Closing only notifies the registered listener; the view never removes or hides itself,
        // and nothing happens if no listener is set.
        findViewById<ImageButton>(R.id.btnClose).setOnClickListener {
            onDismissListener?.onDismiss()
        }

        // 優惠券連結取得
        findViewById<Button>(R.id.btnUse).setOnClickListener {
            // linkUrl is read at tap time, so setUrl may be called at any point before the tap.
            // With no URL, the first tap hides Use and reveals the clerk button instead.
            if (linkUrl != null) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl))
                mContext.startActivity(intent)
            } else {
                findViewById<Button>(R.id.btnUse).visibility = GONE
                findViewById<Button>(R.id.btnClerkUse).visibility = VISIBLE
            }
        }
        // 店員使用確認
        findViewById<Button>(R.id.btnClerkUse).setOnClickListener {
            // With no voucher id, a tap does nothing: no dialog opens and no request is sent.
            if (voucherId != null) {
                showUseDialog()
            }
        }
    }

    /**
     * Runs on every attach, so removing and re-adding the view repeats the toast, the analytics
     * event and the slide-up animation.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // 自動蒐集 Toast
        val toastView = LayoutInflater.from(mContext).inflate(
                R.layout.custom_toast, findViewById<ConstraintLayout>(R.id.toastBorder))
        // This toast uses the custom layout with the auto-collect label and is shown on attach
        // without waiting for any server call.
        Toast(mContext).apply {
            duration = Toast.LENGTH_SHORT
            setGravity(Gravity.CENTER, 0, 0)
            view = toastView
            view.findViewById<TextView>(R.id.textView9).text =
                    context.getString(R.string.text_label_auto_collect)
            show()
        }

        // Analytics
        AnalyticUtils.sendName(findViewById<TextView>(R.id.textTitle).text.toString(), AnalyticUtils.eggCollectName)

        // 延遲顯示使用按鈕
        val mHandler = Handler()
        // The Handler is created on the thread running onAttachedToWindow, which is the UI thread.
        // The animation therefore runs there after 600 ms.
        mHandler.postDelayed({
            AnimUtils.showWithSlideUpAnim(findViewById(R.id.btnUse), 200)
        }, 600)
    }

    /* 優惠券圖片 **/
    fun setImage(image: String?) {
        // DiskCacheStrategy.ALL keeps both the downloaded image and its resized form on disk, so
        // reopening the same coupon image avoids another download.
        Glide.with(mContext)
                .load(image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(findViewById<ImageView>(R.id.imCoupon))
    }

    /* 商店名稱 **/
    fun setProvider(provider: String?) {
        // A null provider clears the field rather than leaving the layout's default text.
        findViewById<TextView>(R.id.textProvider).text = provider ?: ""
    }

    /* 優惠券主題 **/
    fun setTitleText(title: String?) {
        findViewById<TextView>(R.id.textTitle).text = title ?: ""
    }

    /* 有效日期 **/
    fun setDate(sDate: String?, eDate: String?) {
        // The date row is hidden only when both dates are null or empty. For example, a start date
        // with a null end date still builds "start - end", passing null to parseDateToEnd. Nothing
        // here makes a hidden row visible again.
        if (sDate.isNullOrEmpty() && eDate.isNullOrEmpty()) {
            findViewById<TextView>(R.id.textDate).visibility = GONE
            return
        }
        val mDate = TextUtils.parseDateToStart(sDate) +
                " - " +
                TextUtils.parseDateToEnd(eDate)
        findViewById<TextView>(R.id.textDate).text = mDate
    }

    /* [優惠] 內容 **/
    fun setContent(content: String?) {
        findViewById<TextView>(R.id.textContent).text = content ?: ""
    }

    /* [注意] 內容 **/
    fun setNoticeContent(content: String?) {
        // An empty notice hides both the notice title and its body. A non-empty notice only sets
        // the text and does not restore visibility, so a later call cannot bring back a row this
        // method hid.
        if (content.isNullOrEmpty()) {
            findViewById<TextView>(R.id.textNoticeTitle).visibility = GONE
            findViewById<TextView>(R.id.textNotice).visibility = GONE
        } else {
            findViewById<TextView>(R.id.textNotice).text = content
        }
    }

    /* 優惠券連結 **/
    fun setUrl(url: String?) {
        // Only stored here; the Use button's click listener reads it when tapped.
        this.linkUrl = url
    }

    /* 優惠券ID **/
    fun setVoucherId(id: Int?) {
        // Only stored here; it decides whether the clerk button opens the dialog and is the id
        // sent in the exchange request.
        this.voucherId = id
    }

    /* AR物件ID **/
    fun setArObjectId(id: Int) {
        this.arObjId = id
    }

    /** 讓外部可以註冊 Dismiss Listener */
    fun setOnDismissListener(listener: OnDismissListener) {
        // Replaces any listener registered earlier; only one is kept.
        onDismissListener = listener
    }

    /** 顯示確認兌換訊息(Dialog) */
    private fun showUseDialog() {
        // Reachable only from the clerk button after voucherId was checked as non-null, which the
        // !! in the confirm handler depends on.
        AlertDialog.getBuilder(mContext)
                .setTitle(mContext.getString(R.string.text_dialog_change_title))
                .setContent(mContext.getString(R.string.text_dialog_change_content))
                .setPositiveClickListener(DialogInterface.OnClickListener { _, which ->
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // Analytics
                        AnalyticUtils.sendName(findViewById<TextView>(R.id.textTitle).text.toString(), AnalyticUtils.eggExchangeName)
                        // The title and timestamp are sent before the request, so they are
                        // recorded even when the exchange later fails.
                        AnalyticUtils.sendTimeStamp(AnalyticUtils.eggExchangeTime)
                        // Api
                        patchExchangeCoupon(voucherId!!)
                        // The buttons switch to the finished state as soon as the dialog is
                        // confirmed, before the PATCH answers; a failed exchange brings the clerk
                        // button back.
                        findViewById<Button>(R.id.btnClerkUse).visibility = GONE
                        findViewById<Button>(R.id.btnUse).visibility = VISIBLE
                        findViewById<Button>(R.id.btnUse).text = mContext.getString(R.string.text_button_change_finish)
                        findViewById<Button>(R.id.btnUse).bringToFront()
                        // Disabling keeps the "finished" button from running the Use click
                        // listener, which would otherwise open the link or swap the buttons again.
                        findViewById<Button>(R.id.btnUse).isEnabled = false
                    }
                })
                .build().show()
    }

    /** 兌換券 Api呼叫 */
    private fun patchExchangeCoupon(id: Int) {
        // A new service instance is built for each call. The PATCH carries the stored account
        // token and the voucher id wrapped in ExchangeVoucherBody, and the observer below handles
        // the outcome.
        executeResult(
                RetrofitFactory.createService(ApiService::class.java)
                        .patchExchangeCoupon(PrefUtils.accountToken,
                                ExchangeVoucherBody(id)),
                object : ResultObserver<ExchangeCouponResponse>() {
                    override fun onSuccess(result: ExchangeCouponResponse?) {
                        // On success the finished button stays disabled and the server's message
                        // is toasted. A null result is only logged, with no toast.
                        if (result != null) {
                            findViewById<Button>(R.id.btnUse).isEnabled = false
                            Toast.makeText(mContext, result.message, Toast.LENGTH_LONG).show()
                        }
                        Log.e(TAG, result.toString())
                    }

                    // Every failure of this kind shows the same network-error text, whatever the
                    // cause or the isNetWorkError flag.
                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        Log.e(TAG, e.message + ", isNetWorkError=" + isNetWorkError)
                        // Not exchanged: the clerk button comes back in place of the finished one.
                        findViewById<Button>(R.id.btnUse).visibility = GONE
                        findViewById<Button>(R.id.btnClerkUse).visibility = VISIBLE
                        Toast.makeText(mContext, mContext.getString(R.string.text_message_network_error), Toast.LENGTH_LONG).show()
                    }

                    override fun onBusinessFail(code: Int, message: String, errorBody: ErrorBody?) {
                        findViewById<Button>(R.id.btnUse).visibility = GONE
                        findViewById<Button>(R.id.btnClerkUse).visibility = VISIBLE
                        // The server's errors_message is preferred; the callback's message is used
                        // only when the error body or that field is null.
                        Toast.makeText(mContext, errorBody?.errors_message ?: message, Toast.LENGTH_LONG).show()
                    }
                }
        )
    }

    /** 自動收集 */
    private fun patchCollectVoucher(id: Int) {
        // Sends a collect PATCH using the account token and the id wrapped in FavoritesContent.
        executeResult(
                RetrofitFactory.createService(ApiService::class.java)
                        .patchCollectVoucher(PrefUtils.accountToken,
                                FavoritesContent(id)),
                object : ResultObserver<FavoriteResponse>() {
                    override fun onSuccess(result: FavoriteResponse?) {
                        if (result != null) {
                            // The collect timestamp is sent for any non-null reply, before the
                            // message is checked.
                            AnalyticUtils.sendTimeStamp(AnalyticUtils.eggCollectTime)
                            // A reply whose message equals "unsuccess!" produces no toast. Any
                            // other message shows the same auto-collect toast used on attach.
                            if (result.message != "unsuccess!") {
                                // Toast
                                val toastView = LayoutInflater.from(context).inflate(
                                        R.layout.custom_toast, findViewById<ConstraintLayout>(R.id.toastBorder))
                                Toast(mContext).apply {
                                    duration = Toast.LENGTH_SHORT
                                    setGravity(Gravity.CENTER, 0, 0)
                                    view = toastView
                                    view.findViewById<TextView>(R.id.textView9).text =
                                            context.getString(R.string.text_label_auto_collect)
                                    show()
                                }
                            }
                        }
                        Log.e(TAG, result.toString())
                    }

                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        // Toast
                        Toast(mContext).apply {
                            duration = Toast.LENGTH_SHORT
                            setGravity(Gravity.CENTER, 0, 0)
                            setText(mContext.getString(R.string.text_message_collect_error))
                            show()
                        }
                        Log.e(TAG, e.message + ", isNetWorkError=" + isNetWorkError)
                    }

                    // A business failure shows the same collect-error toast as a network failure.
                    // The server's code, message and error body are neither shown nor logged.
                    override fun onBusinessFail(code: Int, message: String, errorBody: ErrorBody?) {
                        // Toast
                        Toast(mContext).apply {
                            duration = Toast.LENGTH_SHORT
                            setGravity(Gravity.CENTER, 0, 0)
                            setText(mContext.getString(R.string.text_message_collect_error))
                            show()
                        }
                    }
                }
        )
    }
}
