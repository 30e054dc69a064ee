/*
 * Inflates the HUD layout into this LinearLayout and keeps its three widgets, and each setter
 * writes straight to one of them, with no state of its own.
 */
package tw.com.fenretor.ar.arSubView

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import tw.com.fenretor.R

/**
 * The boss game's head-up display: life bar, count-down and a status image.
 */
class ArGameHudView(context: Context) : LinearLayout(context) {
    private val lifeBar: ProgressBar
    private val textCountDown: TextView
    private val imgStatus: ImageView

    init {
        inflate(context, R.layout.view_game_hud, this)
        lifeBar = findViewById(R.id.lifeBar)
        textCountDown = findViewById(R.id.textCountDown)
        imgStatus = findViewById(R.id.imgStatus)
    }

    fun setLifeBarValue(value: Int) {
        // ProgressBar clamps the value to its own min and max, so out-of-range input shows as an
        // empty or a full bar.
        lifeBar.progress = value
    }

    fun setLifeBarEnable(value: Boolean) {
        // GONE frees the bar's space in the layout, which INVISIBLE would keep.
        lifeBar.visibility = if (value) VISIBLE else GONE
    }

    fun setCountDownValue(value: Int) {
        textCountDown.text = value.toString()
    }

    fun setImage(resId: Int) {
        imgStatus.setImageResource(resId)
    }

    fun setImageEnable(value: Boolean) {
        imgStatus.visibility = if (value) VISIBLE else GONE
    }
}
