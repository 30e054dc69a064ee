/*
 * Builds an untitled Dialog from either the dialog_alert layout or a caller-supplied view, and
 * fills in a title, body text and two buttons found by their view tags. Callers set options
 * through the chained Builder setters, and no view is touched until build() runs. build() creates
 * the dialog, sizes its window, binds text and click handling, and posts a measurement that caps
 * the body height once the views have been laid out. The returned dialog is not shown yet; the
 * caller calls show() on it.
 */
package tw.com.fenretor.ui.widget

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.text.method.ScrollingMovementMethod
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import tw.com.fenretor.R
import kotlin.math.roundToInt

class AlertDialog : Dialog {
    
    constructor(context: Context) : super(context)
    constructor(context: Context, resId: Int) : super(context, resId)
    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener) : super(context, cancelable, cancelListener)

    /**
     * Reads the metrics of the default display through the WindowManager, unlike dpToPx, which
     * uses the dialog context's resources; build() uses heightPixels to bound the body text.
     */
    fun getDisplayMetrics(mContext: Context): DisplayMetrics {
        val windowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        return dm
    }

    /**
     * Multiplies dp by the context density and rounds to the nearest pixel: at density 2.0, 312 dp
     * gives 624 px, and at 2.625 it gives 819 px.
     */
    fun dpToPx(dps: Int): Int {
        return (context.resources.displayMetrics.density * dps).roundToInt()
    }

    companion object {
        fun getBuilder(context: Context): Builder {
            return Builder(context)
        }
    }

    /**
     * Holds each option as a plain field; 0, -1 and null or empty strings mean "not set", so the
     * layout's own values are kept for them. build() writes its computed defaults back into these
     * fields, so building twice from one Builder reuses the first width and height, and also the
     * measured max height once that posted measurement has run.
     */
    class Builder(private val mContext: Context) {
        private var mPositiveClickListener: DialogInterface.OnClickListener? = null
        private var mNegativeClickListener: DialogInterface.OnClickListener? = null
        private var mTitleText: String? = null
        private var mContentText: String? = null
        private var mPositiveButtonText: String? = null
        private var mNegativeButtonText: String? = null
        private var cancelable: Boolean = true
        private var mMaxContentHeight: Int = 0
        private var mWindowWidth: Int = 0
        private var mWindowHeight: Int = 0
        private var mContentAutoLinkMask: Int = 0
        private var mContentLinkTextColor: Int = -1
        private var mCustomContentView: View? = null

        fun addContentView(view: View): Builder {
            mCustomContentView = view
            return this
        }

        fun setTitle(title: String?): Builder {
            mTitleText = title
            return this
        }

        fun setContent(contentString: String?): Builder {
            mContentText = contentString
            return this
        }

        fun setPositiveButtonText(text: String?): Builder {
            mPositiveButtonText = text
            return this
        }

        fun setNegativeButtonText(text: String?): Builder {
            mNegativeButtonText = text
            return this
        }

        fun setCancelable(flag: Boolean): Builder {
            cancelable = flag
            return this
        }

        fun setPositiveClickListener(clickListener: DialogInterface.OnClickListener?): Builder {
            mPositiveClickListener = clickListener
            return this
        }

        fun setNegativeClickListener(clickListener: DialogInterface.OnClickListener?): Builder {
            mNegativeClickListener = clickListener
            return this
        }

        fun setMaxContentHeight(height: Int): Builder {
            mMaxContentHeight = height
            return this
        }

        fun setWindowWidth(width: Int): Builder {
            mWindowWidth = width
            return this
        }

        fun setWindowHeight(height: Int): Builder {
            mWindowHeight = height
            return this
        }

        fun setContentAutoLinkMask(mask: Int): Builder {
            mContentAutoLinkMask = mask
            return this
        }

        fun setContentLinkTextColor(color: Int): Builder {
            mContentLinkTextColor = color
            return this
        }

        @SuppressLint("ClickableViewAccessibility", "InflateParams")
        fun build(): AlertDialog {
            val dialog = AlertDialog(mContext)
            // Must come before addContentView, because requesting a window feature after content
            // has been added throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(cancelable)
            // A transparent window background leaves only the inflated layout visible, with no
            // window frame drawn around it.
            val mBackground = ColorDrawable(mContext.resources.getColor(android.R.color.transparent))
            dialog.window?.setBackgroundDrawable(mBackground)
            // A custom view replaces the whole layout, so it must itself contain views tagged
            // title, content, positive and negative; the casts below throw if any of them is
            // missing or of another type.
            val layout = mCustomContentView ?: (mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.dialog_alert, null)
            // 0 means unset, so a width of zero cannot be requested; the default is 312 dp.
            if (mWindowWidth == 0) {
                mWindowWidth = dialog.dpToPx(312)
            }
            if (mWindowHeight == 0) {
                mWindowHeight = ViewGroup.LayoutParams.MATCH_PARENT
            }
            dialog.addContentView(layout, ViewGroup.LayoutParams(mWindowWidth, mWindowHeight))
            val titleTv = layout.findViewWithTag<View>("title") as TextView
            val contentTv = layout.findViewWithTag<View>("content") as TextView
            val positiveBtn = layout.findViewWithTag<View>("positive") as Button
            val negativeBtn = layout.findViewWithTag<View>("negative") as Button

            // With no explicit limit, the cap is the screen height minus twice the title and both
            // button heights, e.g. 1920 - (100 + 120 + 120) * 2 = 1240 px; post defers this
            // because the heights are 0 before layout.
            if (mMaxContentHeight == 0) {
                // measure after layout so the content fits between title and buttons
                contentTv.post {
                    val displayMetrics = dialog.getDisplayMetrics(mContext)
                    mMaxContentHeight =
                        displayMetrics.heightPixels - (titleTv.height + positiveBtn.height + negativeBtn.height) * 2
                    contentTv.maxHeight = mMaxContentHeight
                }
            } else {
                contentTv.maxHeight = mMaxContentHeight
            }
            // Lets the body scroll inside its capped height rather than being cut off.
            contentTv.movementMethod = ScrollingMovementMethod.getInstance()
            // The autolink mask and link color are applied only when set; otherwise the layout's
            // values stay.
            if (mContentAutoLinkMask != 0) {
                contentTv.autoLinkMask = mContentAutoLinkMask
            }
            if (mContentLinkTextColor != -1) {
                contentTv.setLinkTextColor(mContentLinkTextColor)
            }
            // The title is made visible only when text is given; otherwise its visibility stays as
            // the layout defines it.
            if (!mTitleText.isNullOrEmpty()) {
                titleTv.text = mTitleText
                titleTv.visibility = View.VISIBLE
            }
            if (!mContentText.isNullOrEmpty()) {
                contentTv.text = mContentText
            }
            if (!mPositiveButtonText.isNullOrEmpty()) {
                positiveBtn.text = mPositiveButtonText
            }
            if (!mNegativeButtonText.isNullOrEmpty()) {
                negativeBtn.text = mNegativeButtonText
            }
            // The listener runs first with the dialog and BUTTON_POSITIVE. The dialog then cancels
            // itself only when it is cancelable, so a non-cancelable dialog stays open until the
            // caller dismisses it.
            positiveBtn.setOnClickListener {
                mPositiveClickListener?.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
                if (cancelable) {
                    dialog.cancel()
                }
            }
            // Same order as the positive button, passing BUTTON_NEGATIVE.
            negativeBtn.setOnClickListener {
                mNegativeClickListener?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
                if (cancelable) {
                    dialog.cancel()
                }
            }
            return dialog
        }
    }
}
