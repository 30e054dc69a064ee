/*
 * Fragment counterpart of the activity base, with the same keyboard, loading-indicator and
 * single-Toast helpers but no transition animations. The context comes from onAttach, so these
 * helpers need the fragment to be attached. showToast is skipped while mContext is null.
 * showDialogLoading dereferences mContext with !!, which throws if the fragment is not attached.
 * Unlike the activity version, showKeyboard does not turn the cursor on.
 */
package tw.com.fenretor.base

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import androidx.fragment.app.Fragment

import tw.com.fenretor.ui.widget.ProgressView

abstract class BaseFragment : Fragment() {

    /**
     * Stored in onAttach; each helper below reads the system service or builds views from it.
     */
    private var mContext: Context? = null
    /**
     * Built on the first showDialogLoading from mContext and reused afterwards.
     */
    private var mProgressView: ProgressView? = null
    private var toast: Toast? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }


    /**
     * 顯示鍵盤
     */
    fun showKeyboard(view: EditText?) {
        // The service is looked up through the attached context rather than the fragment itself.
        val systemService = mContext?.getSystemService(Context.INPUT_METHOD_SERVICE)
        val inputMethodManager = systemService as InputMethodManager
        view?.requestFocus()
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * 隱藏鍵盤
     */
    fun hideKeyboard(view: View) {
        val systemService = mContext?.getSystemService(Context.INPUT_METHOD_SERVICE)
        val inputMethodManager = systemService as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * 顯示ProgressDialog
     */
    fun showDialogLoading() {
        if (mProgressView == null)
            // mContext!! means the first call must come after onAttach.
            mProgressView = ProgressView(mContext!!)
        mProgressView?.showLoading()
    }

    /**
     * 關閉ProgressDialog
     */
    fun hideDialogLoading() {
        if (mProgressView != null) {
            // The isShowing check makes repeated hide calls do nothing.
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
                // Reusing the stored Toast replaces its text and duration, then shows it again.
                toast?.duration = duration
            }
            toast?.show()
        }
    }
}
