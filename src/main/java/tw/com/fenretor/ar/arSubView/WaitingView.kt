package tw.com.fenretor.ar.arSubView

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import tw.com.fenretor.R

/**
 * Full-screen countdown overlay that takes itself out of its parent once the count is over.
 */
class WaitingView: ConstraintLayout {
    private var mContext: Context? = null

    interface OnDismissListener {
        fun onDismiss()
    }

    companion object {
        private const val TAG = "WaitingView"
        private const val DELAY_SECOND = 3
    }

    private var onDismissListener: OnDismissListener? = null
    private val mHandler = Handler()

    constructor(context: Context): super(context) {
        init(context, null)
    }
    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        init(context, attrs)
    }
    constructor(context: Context, attrs: AttributeSet, defStyle: Int): super(context, attrs, defStyle) {
        init(context, attrs)
    }

    private var btnDismiss: Button? = null

    private fun init(context: Context, attrs: AttributeSet?) {
        this.mContext = context

        View.inflate(context, R.layout.view_waiting_screen, this)
        // Stops any child of the inflated layout from taking focus while the waiting screen is
        // shown.
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS

    }

    internal var timerCount = DELAY_SECOND
    private val timerRunnable = object : Runnable {
        override fun run() {
            val textCount = findViewById<TextView>(R.id.textCount)
            textCount.setText(
                timerCount.toString()
            )
            // Keeps decrementing past zero. The runnable stops only when its callbacks are removed
            // on detach, and the dismiss runnable below is what brings that about.
            timerCount--

            mHandler.postDelayed(this, 1000)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Starts the countdown at once, so the first value shown is DELAY_SECOND and each later
        // tick one less, every 1000 ms.
        mHandler.post(timerRunnable)
        // Dismiss one second after the countdown has shown its last value
        mHandler.postDelayed(object : Runnable {
            override fun run() {
                onDismissListener?.onDismiss()
                (this@WaitingView.parent as ViewGroup).removeView(this@WaitingView)
            }
        }, DELAY_SECOND * 1000L + 1000)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Both the countdown and the dismiss runnable posted in onAttachedToWindow are removed
        // here; attaching again posts them again.
        mHandler.removeCallbacksAndMessages(null)
    }


    fun setOnDismissListener(listener: OnDismissListener) {
        this.onDismissListener = listener
    }
}
