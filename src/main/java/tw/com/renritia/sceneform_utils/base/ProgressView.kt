/*
 * Shows a cancellable loading dialog, built from a style and layout resource on a transparent
 * window. showLoading opens it only when it is not already showing, and hideLoading closes it only
 * when it is open. Both then start or stop the optional frame animation.
 */
package tw.com.renritia.sceneform_utils.base

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.ColorDrawable

import tw.com.renritia.sceneform_utils.R

class ProgressView(context: Context) : Dialog(context, R.style.LightProgressDialog) {

    private var animDrawable: AnimationDrawable? = null

    init {
        setContentView(R.layout.dialog_progress)
        setCancelable(true)
        // The back key can dismiss it, but taps outside the dialog cannot.
        setCanceledOnTouchOutside(false)
        // 透明的視窗背景
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }


    fun showLoading() {
        // 防止重复创建dialog的可能
        if (!isShowing) {
            show()
        }
        animDrawable?.start()

    }

    fun hideLoading() {
        if (isShowing) {
            dismiss()
        }
        animDrawable?.stop()
    }
}
