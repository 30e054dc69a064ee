package tw.com.renritia.sceneform_utils

import android.content.Context

/**
 * dp to pixel conversion and the screen width, from the context's display metrics.
 */
class DisplayUtils(context: Context) {
    private val metrics = context.resources.displayMetrics

    /**
     * Read once at construction; a later rotation is not reflected.
     */
    val screenWidth: Int = metrics.widthPixels

    /**
     * Rounds to nearest; e.g. density 2.75 and 10 dp gives 27.5, rounded to 28.
     */
    fun dpToPx(dp: Int): Int = Math.round(dp * metrics.density)
}
