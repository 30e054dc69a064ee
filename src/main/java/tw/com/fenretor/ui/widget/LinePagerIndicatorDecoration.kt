/*
 * Draws a row of line segments under a RecyclerView, one per adapter item, and highlights the
 * segment of the first visible item. During a swipe the highlight slides toward the next segment.
 * getItemOffsets reserves room at the bottom of each item for the row. onDrawOver computes the
 * centered row geometry, then paints every segment in the inactive color before painting the
 * highlight over it with the same shared Paint. Sizes are given in dp and converted with the
 * system density.
 */
package tw.com.fenretor.ui.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import tw.com.fenretor.R
import kotlin.math.max

class LinePagerIndicatorDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val mIndicatorItemPadding: Float
    private var mIndicatorHeight = DP * 8
    private var mIndicatorStrokeWidth = DP * 8
    /**
     * Length starts at 0, so until setIndicatorItemLength is called the segments have no length
     * and are spaced only by the padding.
     */
    private var mIndicatorItemLength = DP * 0
    private val mInterpolator = AccelerateDecelerateInterpolator()
    private val mPaint = Paint()
    private val colorActive = ContextCompat.getColor(context, R.color.colorPurple100)
    private val colorInactive = ContextCompat.getColor(context, R.color.colorThinGray100)
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        // Throws if no adapter is attached.
        val itemCount = parent.adapter!!.itemCount

        // center horizontally, calculate width and subtract half from center
        val totalLength = mIndicatorItemLength * itemCount
        val paddingBetweenItems = max(0, itemCount - 1) * mIndicatorItemPadding
        val indicatorTotalWidth = totalLength + paddingBetweenItems
        // E.g. 3 items of length 0 with 32 px padding (density 2) give a total width of 64 px, so
        // on a 1080 px wide view the row starts at (1080 - 64) / 2 = 508.
        val indicatorStartX = (parent.width - indicatorTotalWidth) / 2F

        // place the indicators the indicator height above the bottom edge
        val indicatorPosY = parent.height - mIndicatorHeight
        drawInactiveIndicators(c, indicatorStartX, indicatorPosY, itemCount)

        // find active page (which should be highlighted)
        val layoutManager = parent.layoutManager as LinearLayoutManager
        val activePosition = layoutManager.findFirstVisibleItemPosition()
        if (activePosition == RecyclerView.NO_POSITION) {
            return
        }

        // find offset of active page (if the user is scrolling)
        val activeChild = layoutManager.findViewByPosition(activePosition)!!
        val left = activeChild.left
        val width = activeChild.width

        // on swipe the active item will be positioned from [-width, 0]
        // interpolate offset for smooth animation
        val progress = mInterpolator.getInterpolation(left * -1 / width.toFloat())
        drawHighlights(c, indicatorStartX, indicatorPosY, activePosition, progress, itemCount)
    }

    private fun drawInactiveIndicators(c: Canvas, indicatorStartX: Float, indicatorPosY: Float, itemCount: Int) {
        mPaint.color = colorInactive

        // width of item indicator including padding
        val itemWidth = mIndicatorItemLength + mIndicatorItemPadding
        var start = indicatorStartX
        for (i in 0 until itemCount) {
            // draw the line for every item
            c.drawLine(start, indicatorPosY, start + mIndicatorItemLength, indicatorPosY, mPaint)
            start += itemWidth
        }
    }

    private fun drawHighlights(c: Canvas, indicatorStartX: Float, indicatorPosY: Float, highlightPosition: Int, progress: Float, itemCount: Int) {
        mPaint.color = colorActive

        // width of item indicator including padding
        val itemWidth = mIndicatorItemLength + mIndicatorItemPadding
        // Progress is exactly 0 only when the page's left edge sits at 0, so there is no swipe in
        // progress.
        if (progress == 0f) {
            // no swipe, draw a normal indicator
            val highlightStart = indicatorStartX + itemWidth * highlightPosition
            c.drawLine(highlightStart, indicatorPosY, highlightStart + mIndicatorItemLength, indicatorPosY, mPaint)
        } else {
            // The current segment loses its first progress fraction and the next segment gains the
            // same length from its start, so one segment's length stays highlighted in total:
            // progress 0.25 on a 40 px segment draws 30 px on the current segment and 10 px on the
            // next.
            var highlightStart = indicatorStartX + itemWidth * highlightPosition
            // calculate partial highlight
            val partialLength = mIndicatorItemLength * progress

            // draw the cut off highlight
            c.drawLine(highlightStart + partialLength, indicatorPosY, highlightStart + mIndicatorItemLength, indicatorPosY, mPaint)

            // draw the highlight overlapping to the next item as well
            if (highlightPosition < itemCount - 1) {
                // This is reached only when a next segment exists; for the last item only the
                // shortened current segment is drawn.
                highlightStart += itemWidth
                c.drawLine(highlightStart, indicatorPosY, highlightStart + partialLength, indicatorPosY, mPaint)
            }
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // The value is truncated to whole pixels and applied to every item.
        outRect.bottom = mIndicatorHeight.toInt()
    }

    fun setIndicatorHeight(value: Int) {
        mIndicatorHeight = DP * value
    }

    /**
     * The Paint sets the line thickness, so the new width is copied into it; the other setters
     * only change fields that are read at draw time.
     */
    fun setIndicatorStrokeWidth(value: Int) {
        mIndicatorStrokeWidth = DP * value
        mPaint.strokeWidth = mIndicatorStrokeWidth
    }

    fun setIndicatorItemLength(value: Int) {
        mIndicatorItemLength = DP * value
    }

    companion object {
        /**
         * Uses the system density, not the density of the passed context's resources.
         */
        private val DP = Resources.getSystem().displayMetrics.density
    }

    /**
     * Runs after the property initializers above, so mIndicatorStrokeWidth already holds its 8 dp
     * default; round caps give the segments rounded ends.
     */
    init {
        mIndicatorItemPadding = DP * 16
        mPaint.strokeCap = Paint.Cap.ROUND
        mPaint.strokeWidth = mIndicatorStrokeWidth
        mPaint.style = Paint.Style.STROKE
        mPaint.isAntiAlias = true
    }
}
