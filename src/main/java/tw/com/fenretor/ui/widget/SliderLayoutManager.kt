/*
 * Lays out items in a horizontal row, lets a LinearSnapHelper settle an item at the centre, and
 * reports the layout position of the item nearest the centre once scrolling stops. The
 * RecyclerView is captured when the manager is attached to the window. Until then, and until a
 * callback is set, scroll-state changes report nothing.
 */
package tw.com.fenretor.ui.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * Horizontal list that snaps an item to the centre and, when scrolling settles, reports the layout
 * position of the item nearest the centre.
 */
class SliderLayoutManager(context: Context) : LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {

    interface OnItemSelectedListener {
        fun onItemSelected(layoutPosition: Int)
    }

    /**
     * Only one listener is held; a later setCallback replaces the earlier one.
     */
    private var callback: OnItemSelectedListener? = null
    private var recyclerView: RecyclerView? = null
    private val snapHelper = LinearSnapHelper()

    fun setCallback(listener: OnItemSelectedListener) {
        callback = listener
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        recyclerView = view
        snapHelper.attachToRecyclerView(view)
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        val view = recyclerView ?: return
        if (state != RecyclerView.SCROLL_STATE_IDLE) return
        // The centre is in the view's own pixels, so a 1080 px wide list has its centre at 540.
        val centre = view.width / 2
        // A child's midpoint is half the sum of its decorated edges: edges 100 and 300 give 200,
        // which is 340 from a centre of 540. On a tie, minByOrNull keeps the first child. With no
        // children, nothing is reported.
        val child = (0 until childCount).mapNotNull { getChildAt(it) }
            .minByOrNull { abs((getDecoratedLeft(it) + getDecoratedRight(it)) / 2 - centre) } ?: return
        callback?.onItemSelected(view.getChildLayoutPosition(child))
    }
}
