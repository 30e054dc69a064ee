/*
 * Shows one coupon's details from the launching intent's extras and lets a clerk redeem it through
 * a PATCH request. onCreate must run first: it copies the extras into the coupon fields, fills the
 * views, loads the two fade animations, and disables the use button for an out-of-range or already
 * used coupon. Redemption takes two taps: btnUse swaps itself for btnClerkUse, and btnClerkUse
 * opens a confirmation dialog. Confirming calls patchExchangeCoupon with the stored couponId,
 * whose callbacks update btnClerkUse or show a toast.
 */
package tw.com.fenretor.ui.activity

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.activity_coupon.*
import tw.com.fenretor.R
import tw.com.fenretor.api.ApiService
import tw.com.fenretor.api.ResultObserver
import tw.com.fenretor.api.RetrofitFactory
import tw.com.fenretor.api.executeResult
import tw.com.fenretor.base.BaseActivity
import tw.com.fenretor.model.ExchangeVoucherBody
import tw.com.fenretor.model.responseBody.ExchangeCouponResponse
import tw.com.fenretor.ui.widget.AlertDialog
import tw.com.fenretor.utils.PrefUtils
import tw.com.fenretor.utils.TextUtils
import tw.com.fenretor.utils.TimeUtils
import tw.com.renritia.sceneform_utils.AnimUtils

class CouponActivity : BaseActivity() {
    companion object {
        private const val TAG = "CouponActivity"
        /**
         * The key strings match the names CouponActivityArgs.toBundle writes, so a bundle from
         * that class can be read here.
         */
        const val PARAM_ID = "id"
        const val PARAM_TITLE = "title"
        const val PARAM_COMPANY = "company"
        const val PARAM_CONTENT = "content"
        const val PARAM_NOTICE = "notice"
        const val PARAM_IMG_URL = "imgUrl"
        const val PARAM_START = "start"
        const val PARAM_END = "end"
        const val PARAM_USED = "used"
        const val PARAM_USE_TIME = "useTime"
    }

    private lateinit var fadeInAnimation: Animation
    lateinit var fadeOutAnimation: Animation
    /**
     * Each field keeps this default when its key is absent from the extras, because every read in
     * onCreate passes the same default.
     */
    private var couponId: Int = 0
    private var couponTitle: String = ""
    private var couponCompany: String = ""
    private var couponContent: String = ""
    private var couponNotice: String = ""
    private var couponImgUrl: String = ""
    private var couponStart: String = ""
    private var couponEnd: String = ""
    private var couponUsed: Boolean = false
    private var couponUseTime: String = ""


    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon)
        initActionBar()

        // A missing key falls back to "" or false, and getInt falls back to 0, so a partial bundle
        // still fills every field without throwing.
        intent.extras?.let {
            couponId = it.getInt(PARAM_ID)
            couponTitle = it.getString(PARAM_TITLE, "")
            couponCompany = it.getString(PARAM_COMPANY, "")
            couponContent = it.getString(PARAM_CONTENT, "")
            couponNotice = it.getString(PARAM_NOTICE, "")
            couponImgUrl = it.getString(PARAM_IMG_URL, "")
            couponStart = it.getString(PARAM_START, "")
            couponEnd = it.getString(PARAM_END, "")
            couponUsed = it.getBoolean(PARAM_USED, false)
            couponUseTime = it.getString(PARAM_USE_TIME, "")
        } ?: run {
            // Returning here stops the view setup below from running with empty fields after
            // finish has been requested.
            finish()
            return
        }

        Glide.with(this).load(couponImgUrl).into(imCoupon)
        textTitle.text = couponTitle
        textProvider.text = couponCompany
        // The start and end strings go through separate parsers and are joined as "start - end".
        textDate.text = TextUtils.parseDateToStart(couponStart) + " - " + TextUtils.parseDateToEnd(couponEnd)
        textContent.text = couponContent
        textNotice.text = couponNotice

        // load the animation
        fadeInAnimation =
            AnimationUtils.loadAnimation(this, R.anim.fade_in)

        fadeOutAnimation =
            AnimationUtils.loadAnimation(this, R.anim.fade_out)

        // The fade-out on btnUse and the fade-in on btnClerkUse start together, while the
        // visibility swap takes effect at once.
        btnUse.setOnClickListener {
            btnClerkUse.startAnimation(fadeInAnimation)
            btnUse.startAnimation(fadeOutAnimation)
            btnUse.visibility = View.GONE
            btnClerkUse.visibility = View.VISIBLE
        }

        btnClerkUse.setOnClickListener {
            showUseDialog()
        }

        // The validity check is skipped when either date is the literal text "null", so an unused
        // coupon without dates keeps the use button enabled.
        if (couponStart != "null" && couponEnd != "null") {
            // The two stamps are compared with the current time in milliseconds. For example,
            // start 1000, end 2000 and now 2500 trips endTime < nowtime and disables the button;
            // now 1500 leaves it enabled.
            val startTime : Long = TimeUtils.getTimeStamp(couponStart)
            val endTime: Long = TimeUtils.getTimeStamp(couponEnd)
            val nowtime : Long = System.currentTimeMillis()
            if (startTime > nowtime || endTime < nowtime) {
                btnUse.isEnabled = false
            }
        }
        // A coupon already used cannot be used again.
        if (couponUsed) {
            // This check runs after the date check, so a used coupon stays disabled even when its
            // dates are valid.
            btnUse.isEnabled = false
        }

        // The slide-up on btnUse is posted to run 600 ms after onCreate, with 200 passed to the
        // animation helper.
        Handler().postDelayed({
            AnimUtils.showWithSlideUpAnim(btnUse, 200)
        }, 600)
    }


    ////////////////////////////////////////////////////////////////////////////////
    /// Init View.
    ////////////////////////////////////////////////////////////////////////////////
    private fun initActionBar() {
        // Uses the activity's own title for the action bar text.
        ttTitle.text = title
        btnBack.setOnClickListener { finish() }
        // INVISIBLE hides the share button but keeps its layout space, which GONE would not.
        btShare.visibility = View.INVISIBLE
    }

    private fun showUseDialog() {
        AlertDialog
            .getBuilder(this)
            .setTitle("兌換 (店員操作)")
            .setContent("請注意，點選「確定」便會使用此優惠券，且操作無法取消！")
            .setPositiveClickListener { _, which ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    patchExchangeCoupon(couponId)
                }
            }
            .build()
            .show()
    }

    /**
     * The home item closes the screen the same way as btnBack; any other item goes to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }



    ////////////////////////////////////////////////////////////////////////////////
    /// Call API.
    ////////////////////////////////////////////////////////////////////////////////
    private fun patchExchangeCoupon(id: Int) {
        val body = ExchangeVoucherBody(id)
        RetrofitFactory
            .createService(ApiService::class.java)
            .patchExchangeCoupon(
                token = PrefUtils.accountToken,
                body = body
            )
            .executeResult(object : ResultObserver<ExchangeCouponResponse>() {
                override fun onSuccess(result: ExchangeCouponResponse?) {
                    // A null result leaves btnClerkUse enabled with its old text, so the clerk can
                    // tap it again. Only a non-null body marks it finished and greys its text.
                    if (result != null) {
                        btnClerkUse.isEnabled = false
                        btnClerkUse.text = getString(R.string.text_button_change_finish)
                        btnClerkUse.setTextColor(ContextCompat.getColor(this@CouponActivity, R.color.colorDarkGray50))
                        btnUse.clearAnimation()
                    }
                    // The result is logged whether or not it was null.
                    Log.e(TAG, "$result")
                }

                // A failed request is reported to the clerk; the button stays enabled to try again.
                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    showToast(getString(R.string.text_message_network_error), Toast.LENGTH_SHORT)
                    Log.e(TAG, "${e.message}, isNetWorkError=$isNetWorkError")
                }
            })
    }

}
