/*
 * Abstract activity base that gives subclasses shared helpers: showing and hiding the soft
 * keyboard through the input method service, a loading indicator built lazily on first use, one
 * reused Toast, and transition animations. The overrides of startActivity and finish call
 * startAnimation or finishAnimation after the platform call, and subclasses can override those two
 * hooks. mContext is set only in onCreate, so showToast does nothing if it is called earlier.
 */
package tw.com.fenretor.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import tw.com.fenretor.ui.widget.ProgressView
import tw.com.renritia.sceneform_utils.AnimUtils

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Set to the activity itself in onCreate; showToast checks it, so toasts are skipped before
     * onCreate has run.
     */
    private var mContext: Context? = null
    /**
     * Null until the first showDialogLoading and then reused, so hideDialogLoading called before
     * any show does nothing.
     */
    private var mProgressView: ProgressView? = null
    /**
     * Kept between calls so repeated showToast calls reuse one Toast instead of making a new one
     * each time.
     */
    private var toast: Toast? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
    }

    /**
     * 顯示鍵盤
     */
    fun showKeyboard(view: EditText?) {
        val systemService = getSystemService(Context.INPUT_METHOD_SERVICE)
        val inputMethodManager = systemService as InputMethodManager
        view?.requestFocus()
        // A null view reaches this call unchanged.
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        // The cursor is turned on only when a view is given; a null view just skips this.
        view?.isCursorVisible = true
    }

    /**
     * 隱藏鍵盤
     */
    fun hideKeyboard(view: View){
        val systemService = getSystemService(Context.INPUT_METHOD_SERVICE)
        val inputMethodManager = systemService as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * 顯示ProgressDialog
     */
    fun showDialogLoading() {
        if (mProgressView == null)
            mProgressView = ProgressView(this)
        mProgressView?.showLoading()
    }

    /**
     * 關閉ProgressDialog
     */
    fun hideDialogLoading() {
        if (mProgressView != null) {
            // Hides only while isShowing, so a second call, or a call after it was already hidden,
            // does nothing.
            if (mProgressView!!.isShowing)
                mProgressView?.hideLoading()
        }
    }

    fun showToast(text: String, duration: Int) {
        if (mContext != null) {
            if (toast == null) {
                toast = Toast.makeText(mContext, text, duration)
            } else {
                //已經建構過Toast了，更改內容並延長顯示
                toast?.setText(text)
                // On reuse both the text and the duration are replaced before show is called
                // again.
                toast?.duration = duration
            }
            toast?.show()
        }
    }

    /**
     * 開始動畫
     */
    override fun startActivity(intent: Intent) {
        // The animation hook runs after the platform call, so every launch through this activity
        // is followed by startAnimation.
        super.startActivity(intent)
        startAnimation()
    }

    /**
     * 結束動畫
     */
    override fun finish() {
        // Same as startActivity: finishAnimation runs after the platform finish on every call.
        super.finish()
        finishAnimation()
    }


    /**
     *
     * 開始動畫
     */
    open fun startAnimation() {
        // Open so a subclass can pick another animation type or override it with an empty body.
        AnimUtils.setAnimation(this, AnimUtils.AnimType.LEFT_TO_RIGHT)
    }


    /**
     *
     * 結束動畫
     */
    open fun finishAnimation() {
        AnimUtils.setAnimation(this, AnimUtils.AnimType.RIGHT_TO_LEFT)
    }
}
