/*
 * Plays a scale from 80% to full size about the view's centre, with a bouncing interpolator, so
 * the button seems to press in and spring back. The object creates one interpolator and reuses it
 * for every animation it starts.
 */
package tw.com.fenretor.utils

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.BounceInterpolator
import android.view.animation.ScaleAnimation

/**
 * Gives the scan button a short press-and-bounce when tapped.
 */
class ScanButtonAnimator(context: Context) {
    private val interpolator = BounceInterpolator(context, null)

    fun startBounceAnimation(view: View, duration: Long) {
        val bounce = ScaleAnimation(
            0.8f, 1f, 0.8f, 1f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        bounce.duration = duration
        bounce.interpolator = interpolator
        view.startAnimation(bounce)
    }
}
