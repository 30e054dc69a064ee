/*
 * Shows a list of QuestionItem entries in one of three cell layouts and lets the user pick one
 * entry. The layout is chosen once for the whole list by viewMode, not per item.
 * onCreateViewHolder stores the parent's context, which onBindViewHolder later uses for Glide and
 * for drawables, so binding depends on a holder having been created first. A tap stores the row's
 * position in selectedItem, rebinds every row so the check marks move, and then passes the
 * position to the registered listener.
 */
package tw.com.fenretor.ui.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import tw.com.fenretor.R
import tw.com.fenretor.model.arObjects.QuestionItem

class QuestionAdapter(private val data: ArrayList<QuestionItem>, private val viewMode: Int) :
    RecyclerView.Adapter<QuestionAdapter.CommonViewHolder>() {


    private lateinit var mContext: Context
    /**
     * -1 means no entry is picked. Any other value is the position of the one selected row. It is
     * public, so callers can read it or preset it.
     */
    var selectedItem: Int = -1
    private var onItemSelectListener: OnItemSelectListener? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        mContext = parent.context
        // viewType is ignored, so every holder in one adapter uses the same layout. Any viewMode
        // other than 2 or 3, including TYPE_TEXT_ONLY, falls through to the text cell.
        return when (viewMode) {
            TYPE_SMALL_PHOTO -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.adapter_question_small_photo_cell, parent, false)
                SmallPhotoViewHolder(view)
            }
            TYPE_LARGE_PHOTO -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.adapter_question_large_photo_cell, parent, false)
                LargePhotoViewHolder(view)
            }
            else -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.adapter_question_text_cell, parent, false)
                TextOnlyViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
        when (viewMode) {
            TYPE_SMALL_PHOTO -> {
                // The cast holds because onCreateViewHolder chose its branch from the same
                // viewMode.
                val holder = holder as SmallPhotoViewHolder
                // The small photo cell binds only the image; the item's text is not shown.
                Glide.with(mContext).load(data[position].url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.image)
            }
            TYPE_LARGE_PHOTO -> {
                val holder = holder as LargePhotoViewHolder
                Glide.with(mContext).load(data[position].url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.image)
                holder.text.text = data[position].text
            }
            else -> {
                val holder = holder as TextOnlyViewHolder
                holder.text.text = data[position].text
            }
        }

        // The listener is replaced on every bind and records the position this row had when it was
        // bound.
        holder.itemView.setOnClickListener {
            selectedItem = position
            // Rebinding all rows clears the old row's check and sets the new one. The listener
            // runs after selectedItem is updated, so it receives the same value.
            notifyDataSetChanged()
            onItemSelectListener?.onItemSelected(selectedItem)
            Log.e("Click", selectedItem.toString())
        }

        // While selectedItem is -1, selectors keep their inflated look. For example, with
        // selectedItem 2, row 2 gets the checked icon and select background, and rows 0, 1 and 3
        // lose the icon and get the unselect background.
        if (selectedItem != -1) {
            if (selectedItem == position) {
                holder.selector.setImageResource(R.drawable.ic_checkbox_selected)
                holder.selector.background =
                    ContextCompat.getDrawable(mContext, R.drawable.bg_checkbox_select)
            } else {
                holder.selector.setImageDrawable(null)
                holder.selector.background =
                    ContextCompat.getDrawable(mContext, R.drawable.bg_checkbox_unselect)
            }
        }
    }


    override fun getItemCount() = data.size

    fun setOnItemSelectListener(listener: OnItemSelectListener) {
        onItemSelectListener = listener
    }


    /**
     * All three layouts must contain imgSelector, because onBindViewHolder sets it through this
     * base type.
     */
    open class CommonViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var selector = view.findViewById<ImageView>(R.id.imgSelector)
    }


    class TextOnlyViewHolder(view: View) : CommonViewHolder(view) {
        var text = view.findViewById<TextView>(R.id.textItemName)
    }

    class SmallPhotoViewHolder(view: View) : CommonViewHolder(view) {
        var image = view.findViewById<ImageView>(R.id.imgItem)
    }

    class LargePhotoViewHolder(view: View) : CommonViewHolder(view) {
        var image = view.findViewById<ImageView>(R.id.imgItem)
        var text = view.findViewById<TextView>(R.id.textItemName)
    }

    interface OnItemSelectListener {
        fun onItemSelected(pos: Int)
    }


    companion object {
        /**
         * These values are passed to the constructor as viewMode.
         */
        const val TYPE_TEXT_ONLY = 1
        const val TYPE_SMALL_PHOTO = 2
        const val TYPE_LARGE_PHOTO = 3
    }
}
