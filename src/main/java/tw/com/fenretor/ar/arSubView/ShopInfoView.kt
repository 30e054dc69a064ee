/*
 * Shows a shop item's image, title, subtitle, date range and content in a panel that inflates its
 * own layout. The panel has share, collect and close buttons. Share builds an ACTION_SEND intent
 * from the values stored by setShareContent and opens a chooser. Collect posts arObjId with the
 * stored account token to the favorites API and reports the outcome in a toast, and close forwards
 * to OnDismissListener. While the view is attached, a self-reposting runnable counts seconds in
 * timerCount, which goes to analytics with the title on detach and is then reset. If setArObjectId
 * is never called, collect posts 0, and if no share type is set, share stops after its analytics
 * calls.
 */
package tw.com.fenretor.ar.arSubView

import android.content.Context
import android.content.Intent
import android.net.Uri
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
import tw.com.fenretor.api.RetrofitFactory
import tw.com.fenretor.api.executeResult
import tw.com.fenretor.model.ErrorBody
import tw.com.fenretor.model.FavoritesContent
import tw.com.fenretor.model.responseBody.FavoriteResponse
import tw.com.fenretor.utils.AnalyticUtils
import tw.com.fenretor.utils.PrefUtils
import tw.com.fenretor.utils.TextUtils
import tw.com.renritia.sceneform_utils.AnimUtils

class ShopInfoView : LinearLayout {
    private val timeRunnable = TimeRunnable()
    private lateinit var mContext: Context

    /**
     * When null, the share button only logs analytics; the value is matched against the SHARE_TYPE
     * constants.
     */
    private var shareType: Int? = null
    private var shareLink: String? = null
    private var sharePhoto: String? = null
    /**
     * Stays 0 until setArObjectId is called, and it is the id sent by postFavorites.
     */
    private var arObjId: Int = 0

    private var onDismissListener: OnDismissListener? = null

    /**
     * Seconds counted while attached. The first tick runs at once, so 2.5 s attached counts 3.
     */
    internal var timerCount : Long = 0

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(context)
    }

    private fun init(context: Context) {
        mContext = context

        inflate(context, R.layout.view_shop_info_screen, this)
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        findViewById<Button>(R.id.btnShare).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                // The analytics calls come before the null check below, so every press is recorded
                // even when nothing can be shared.
                AnalyticUtils.sendName(findViewById<TextView>(R.id.textTitle).text.toString(), AnalyticUtils.arShareName)
                AnalyticUtils.sendTimeStamp(AnalyticUtils.arShareTime)

                Log.d("arShareName", findViewById<TextView>(R.id.textTitle).text.toString())
                if (shareType == null) return
                val intent = Intent().setAction(Intent.ACTION_SEND)
                when (shareType) {
                    SHARE_TYPE_LINK -> {
                        intent.type = "text/plain"
                        intent.putExtra(Intent.EXTRA_TEXT, shareLink)
                    }
                    SHARE_TYPE_PHOTO -> {
                        intent.type = "image/*"
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(sharePhoto))
                    }
                    SHARE_TYPE_LINK_PHOTO -> {
                        // A wildcard type is used because this intent carries both a text extra
                        // and a stream extra.
                        intent.type = "*/*"
                        intent.putExtra(Intent.EXTRA_TEXT, shareLink)
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(sharePhoto))
                    }
                    else -> {
                    }
                }
                mContext.startActivity(Intent.createChooser(intent, resources.getText(R.string.title_share)))
                // Runs after the chooser is started, with the bottom-to-up type from AnimUtils.
                AnimUtils.setAnimation(mContext, AnimUtils.AnimType.BOTTOM_TO_UP)
            }
        })
        findViewById<ImageButton>(R.id.btnClose).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                onDismissListener?.onDismiss()
            }
        })
        findViewById<Button>(R.id.btnCollect).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                AnalyticUtils.sendName(findViewById<TextView>(R.id.textTitle).text.toString(), AnalyticUtils.arCollectName)
                Log.e(TAG, "btnCollect Click")
                postFavorites()
            }
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        handler.post(timeRunnable)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The title is read at detach time, so it reflects the last setTitleText call; the count
        // is sent before it is zeroed.
        AnalyticUtils.sendNameOfSecond(findViewById<TextView>(R.id.textTitle).text.toString() ,timerCount)
        handler.removeCallbacks(timeRunnable)
        timerCount = 0
    }

    fun setImage(url: String?) {
        Glide.with(mContext).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(findViewById<ImageView>(R.id.imageView))
    }

    fun setSubTitle(value: String?) {
        findViewById<TextView>(R.id.textSubtitle).text = value
    }

    fun setTitleText(value: String?) {
        findViewById<TextView>(R.id.textTitle).text = value
    }

    fun setDate(start: String?, end: String?) {
        // Each end is formatted by its own TextUtils parser and then joined as "start - end".
        val date = TextUtils.parseDateToStart(start) + " - " + TextUtils.parseDateToEnd(end)
        findViewById<TextView>(R.id.textDate).text = date
    }

    fun setContent(value: String?) {
        findViewById<TextView>(R.id.textContent).text = value
    }

    fun setArObjectId(arObjId: Int) {
        this.arObjId = arObjId
    }

    /**
     * The type is expected to be one of SHARE_TYPE_LINK, SHARE_TYPE_PHOTO or
     * SHARE_TYPE_LINK_PHOTO; the photo is later parsed as a Uri for EXTRA_STREAM.
     */
    fun setShareContent(type: Int?, link: String?, photo: String?) {
        this.shareType = type
        this.shareLink = link
        this.sharePhoto = photo
    }

    fun setOnDismissListener(listener: OnDismissListener) {
        this.onDismissListener = listener
    }

    // Counts the seconds the view stays attached
    private inner class TimeRunnable : Runnable {
        override fun run() {
            // Adds one per run and reposts itself one second later, until removeCallbacks stops it
            // on detach.
            timerCount += 1
            handler.postDelayed(this, 1000)
        }
    }

    private fun postFavorites() {
        // A new service is created on each collect press.
        val service: ApiService = RetrofitFactory.createService(ApiService::class.java)
        executeResult(service.postFavorites(PrefUtils.accountToken, FavoritesContent(arObjId)), object : ResultObserver<FavoriteResponse>() {
            override fun onSuccess(result: FavoriteResponse?) {
                if (result != null) {
                    // A success toast appears only for a non-null result whose message is not that
                    // exact string; otherwise nothing is shown.
                    if (result.message != "unsuccess!") {
                        val customToastLayout: View = LayoutInflater.from(mContext).inflate(
                                R.layout.custom_toast,
                                findViewById<ConstraintLayout>(R.id.toastBorder)
                        )
                        val toast = Toast(mContext)
                        toast.duration = Toast.LENGTH_SHORT
                        toast.setGravity(Gravity.CENTER, 0, 0)
                        toast.view = customToastLayout
                        // The custom layout has no text of its own, so the success message is set
                        // here before the toast is shown.
                        toast.view.findViewById<TextView>(R.id.textView9).text = context.getString(R.string.text_label_collect_success)
                        toast.show()
                    }
                }
            }

            // Network or other errors and business failures below show the same centered error
            // toast and differ only in what they log.
            override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                val toast = Toast.makeText(mContext, mContext.getString(R.string.text_message_collect_error), Toast.LENGTH_SHORT)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
                Log.e(TAG, "e: $e, isNetErr: $isNetWorkError")
            }

            override fun onBusinessFail(code: Int, message: String, errorBody: ErrorBody?) {
                val toast = Toast.makeText(mContext, mContext.getString(R.string.text_message_collect_error), Toast.LENGTH_SHORT)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
                Log.e(TAG, "code: $code, message: $message, errorBody: $errorBody")
            }
        })
    }

    interface OnDismissListener {
        fun onDismiss()
    }

    companion object {
        private const val TAG = "ShopInfoView"

        /**
         * SHARE_TYPE_LINK_PHOTO equals LINK or PHOTO bitwise, but the share handler compares whole
         * values, so the combined type must be passed as 0x03 itself.
         */
        const val SHARE_TYPE_LINK = 0x01
        const val SHARE_TYPE_PHOTO = 0x02
        const val SHARE_TYPE_LINK_PHOTO = 0x03
    }
}
