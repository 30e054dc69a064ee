/*
 * Shows a list of Activity records as cards with title, company, a date range or an expired label,
 * and a photo loaded by Glide. RecyclerView calls onCreateViewHolder, which inflates the cell and
 * stores the parent's context in mContext. It then calls onBindViewHolder, which uses that context
 * for strings, dp conversion and image loading. A listener given through setOnItemClickListener
 * receives the position of a tapped cell.
 */
package tw.com.fenretor.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import java.sql.Timestamp
import java.util.ArrayList
import tw.com.fenretor.R
import tw.com.fenretor.model.Activity
import tw.com.fenretor.utils.TextUtils
import tw.com.fenretor.utils.TimeUtils
import tw.com.renritia.sceneform_utils.DisplayUtils

class ActivityAdapter(
    private val data: ArrayList<Activity>
) : RecyclerView.Adapter<ActivityAdapter.ViewHolder>() {

    /**
     * Set on each onCreateViewHolder call, and binding reads it; RecyclerView always creates a
     * holder before binding it, so the lateinit is filled in time.
     */
    private lateinit var mContext: Context

    private var mOnItemClickListener: OnItemClickListener? = null

    fun interface OnItemClickListener {
        fun onClick(position: Int)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var textName: TextView = view.findViewById(R.id.textActivityName)
        var textProvider: TextView = view.findViewById(R.id.textActivityProvider)
        var textDate: TextView = view.findViewById(R.id.textActivityDate)
        var imgPhoto: ImageView = view.findViewById(R.id.imgPhoto)
        var cardView: CardView = view.findViewById(R.id.cardView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        mContext = parent.context

        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_activity_cell, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Only the first cell gets the extra 24 dp top margin, the others the layout's 8 dp. Since
        // holders are recycled, the margin is set on every bind.
        val layoutParams = holder.cardView.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin = DisplayUtils(mContext).dpToPx(if (position == 0) 24 else 8)
        holder.cardView.layoutParams = layoutParams
        holder.textName.text = data[position].title
        holder.textProvider.text = data[position].company

        // Both dates are needed for a range. A field holding the text "null" counts as missing,
        // and the cell then shows the unknown string.
        holder.textDate.text = if ((data[position].end_time != "null") && (data[position].start_time != "null")) {
            "${TextUtils.parseDateToStart(data[position].start_time)} - ${TextUtils.parseDateToEnd(data[position].end_time)}"
        } else mContext.getString(R.string.text_unknown)

        // if activity have expired, shown the expired label
        if (data[position].end_time != "null") {
            val calendar = TimeUtils.defaultDateFormat.parse(data[position].end_time)
            calendar?.let {
                // 86400000 ms is one day, so the expired label appears only after the whole end
                // day has passed. For example, an end parsed as midnight on the 10th turns expired
                // at midnight on the 11th, and the label replaces the date text set above.
                val endTime = Timestamp(it.time).time + (86400000L) // 加一天
                if (endTime < System.currentTimeMillis()) {
                    holder.textDate.text = mContext.getString(R.string.text_label_activity_has_expired)
                }
            }
        }

        // DiskCacheStrategy.ALL keeps both the downloaded original and the resized result in
        // Glide's disk cache.
        Glide.with(mContext)
            .load(data[position].photo.url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(holder.imgPhoto)

        // The handler is attached only if a listener was set before this bind, and it reports the
        // position captured at bind time.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener {
                mOnItemClickListener?.onClick(position)
            }
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.mOnItemClickListener = listener
    }

}
