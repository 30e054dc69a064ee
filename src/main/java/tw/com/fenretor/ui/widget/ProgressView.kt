/*
 * Shows the dialog_progress layout on a transparent background in the LightProgressDialog theme.
 * showLoading and hideLoading check isShowing first, so repeated calls never show the dialog twice
 * or dismiss it when hidden; each also starts or stops animDrawable when it is set.
 */
package tw.com.fenretor.ui.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.ColorDrawable
import tw.com.fenretor.R

class ProgressView(context: Context) : Dialog(context,
    R.style.LightProgressDialog
) {
    private var animDrawable: AnimationDrawable? = null

    fun showLoading() {
        if (!isShowing) show()

        animDrawable?.start()
    }

    fun hideLoading() {
        if (isShowing) dismiss()

        animDrawable?.stop()
    }

    /**
     * The back key can cancel the dialog, but a touch outside it cannot.
     */
    init {
        setContentView(R.layout.dialog_progress)
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
