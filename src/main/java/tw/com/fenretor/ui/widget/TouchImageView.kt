/*
 * Shows an image fitted whole and centred in the view, then zooms it with a pinch and pans it with
 * one finger. Every transformation lives in imageMatrix. The scale field tracks only the pinch
 * zoom relative to the fitted size, and it is reset to 1 whenever the drawable or the view size
 * changes. Each gesture step copies the current matrix and posts a scale or a translation onto it,
 * so the steps add up.
 */
package tw.com.fenretor.ui.widget

import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

/**
 * ImageView that fits its image to the view, then zooms with a pinch (1x to 5x) and pans with one
 * finger.
 */
class TouchImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    /**
     * Zoom relative to the fitted image, kept between MIN_SCALE and MAX_SCALE.
     */
    private var scale = 1f
    /**
     * Last point of the panning finger, in view coordinates.
     */
    private val last = PointF()
    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // The factor is clamped so the total stays in range. At scale 4, a detector factor of
            // 1.5 would give 6; that is clamped to 5, so a factor of 1.25 is applied.
            val factor = (scale * detector.scaleFactor).coerceIn(MIN_SCALE, MAX_SCALE) / scale
            scale *= factor
            // Scaling about the pinch focus keeps the point under the fingers in place.
            imageMatrix = Matrix(imageMatrix).apply { postScale(factor, factor, detector.focusX, detector.focusY) }
            return true
        }
    })

    init {
        // ImageView applies imageMatrix only with the MATRIX scale type.
        scaleType = ImageView.ScaleType.MATRIX
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        fitImage()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fitImage()
    }

    /** Centres the whole image in the view and resets the zoom. */
    private fun fitImage() {
        val d = drawable ?: return
        // Before layout, width and height are 0, and a drawable without intrinsic size reports a
        // non-positive value; in either case the matrix is left as it was.
        if (width == 0 || height == 0 || d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0) return
        scale = 1f
        imageMatrix = Matrix().apply {
            // CENTER keeps the aspect ratio. A 2000x1000 image in a 1000x1000 view is scaled by
            // 0.5 to 1000x500 and moved down by 250.
            setRectToRect(
                RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat()),
                RectF(0f, 0f, width.toFloat(), height.toFloat()),
                Matrix.ScaleToFit.CENTER
            )
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The detector sees every event first, so a pinch can start in the middle of a pan.
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> last.set(event.x, event.y)
            MotionEvent.ACTION_POINTER_UP -> {
                // Keep panning from the finger that stays down.
                val keep = if (event.actionIndex == 0) 1 else 0
                last.set(event.getX(keep), event.getY(keep))
            }
            // Moves are ignored while pinching or while more than one finger is down. Panning
            // resumes from the point set at ACTION_POINTER_UP, so the image does not jump.
            MotionEvent.ACTION_MOVE -> if (!scaleDetector.isInProgress && event.pointerCount == 1) {
                imageMatrix = Matrix(imageMatrix).apply { postTranslate(event.x - last.x, event.y - last.y) }
                last.set(event.x, event.y)
            }
        }
        // Returning true keeps the rest of the gesture's events coming to this view.
        return true
    }

    companion object {
        /**
         * A minimum of 1 stops the image from zooming out below its fitted size.
         */
        private const val MIN_SCALE = 1f
        private const val MAX_SCALE = 5f
    }
}
