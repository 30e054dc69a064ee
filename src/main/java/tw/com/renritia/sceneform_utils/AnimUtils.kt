package tw.com.renritia.sceneform_utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

/**
 * Activity transitions by direction, and slide-in/slide-out of panels from the bottom edge.
 */
object AnimUtils {

    enum class AnimType { LEFT_TO_RIGHT, RIGHT_TO_LEFT, BOTTOM_TO_UP, UP_TO_BOTTOM, FADE_IN_OUT }

    /**
     * Call right after startActivity or finish; it does nothing when context is not an Activity.
     */
    fun setAnimation(context: Context, fType: AnimType) {
        // Each type maps to an enter and an exit animation for overridePendingTransition.
        val (enter, exit) = when (fType) {
            AnimType.LEFT_TO_RIGHT -> R.anim.slide_in_right to R.anim.slide_out_left
            AnimType.RIGHT_TO_LEFT -> R.anim.slide_in_left to R.anim.slide_out_right
            AnimType.BOTTOM_TO_UP -> R.anim.slide_in_up to R.anim.slide_out_up
            AnimType.UP_TO_BOTTOM -> R.anim.slide_in_down to R.anim.slide_out_down
            AnimType.FADE_IN_OUT -> R.anim.fade_in to R.anim.fade_out
        }
        (context as? Activity)?.overridePendingTransition(enter, exit)
    }

    /** Makes the view visible and slides it up from below its own bottom edge. */
    fun showWithSlideUpAnim(view: View, duration: Long) {
        view.visibility = View.VISIBLE
        // fromY 1 starts the view one of its own heights below its place.
        view.startAnimation(slide(1f, 0f, duration))
    }

    /** Slides the view down by its own height, then hides it (GONE). */
    fun showWithSlideDownAnim(view: View, duration: Long) {
        view.startAnimation(slide(0f, 1f, duration).apply {
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationRepeat(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    // GONE is set only when the slide ends, so the view stays visible while
                    // moving.
                    view.visibility = View.GONE
                }
            })
        })
    }

    /**
     * RELATIVE_TO_SELF values are fractions of the view's size; X stays at 0, so only vertical
     * movement happens.
     */
    private fun slide(fromY: Float, toY: Float, duration: Long) = TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY
    ).also { it.duration = duration }
}
