/*
 * Shows saved Collection entries as cells with title, company, date range and a rounded photo.
 * Each entry's details sit in a nullable contentType. Each text field falls back to an empty
 * string when contentType or that field is null. onCreateViewHolder stores the parent context for
 * binding, and an optional listener receives the position of a tapped cell.
 */
package tw.com.fenretor.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import java.util.ArrayList
import tw.com.fenretor.R
import tw.com.fenretor.model.responseBody.Collection
import tw.com.fenretor.utils.TextUtils

class CollectAdapter(
    val data: ArrayList<Collection>
) : RecyclerView.Adapter<CollectAdapter.ViewHolder>() {

    /**
     * Filled in onCreateViewHolder before any bind, since RecyclerView creates a holder before it
     * binds it; Glide loads images with it.
     */
    private lateinit var mContext: Context

    private var mOnItemClickListener: OnItemClickListener? = null

    fun interface OnItemClickListener {
        fun onClick(position: Int)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var textTitle: TextView = view.findViewById(R.id.textTitle)
        var textProvider: TextView = view.findViewById(R.id.textProvider)
        var textDate: TextView = view.findViewById(R.id.textDate)
        var imgPhoto: ImageView = view.findViewById(R.id.imgPhoto)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        mContext = parent.context

        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_favorite_cell, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.textTitle.text = data[position].contentType?.title ?: ""
        holder.textProvider.text = data[position].contentType?.company ?: ""

        // The range is shown only when both start and end exist; if either is missing, or
        // contentType is null, the date text is empty.
        holder.textDate.text = data[position].contentType?.let {
            if (it.start != null && it.end != null) "${TextUtils.parseDateToStart(it.start)} - ${TextUtils.parseDateToEnd(it.end)}"
            else ""
        } ?: ""

        // A null contentType or photo passes a null URL to Glide. RoundedCorners(20) rounds the
        // bitmap corners with a 20-pixel radius.
        Glide.with(mContext)
            .load(data[position].contentType?.photo?.url)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(20)))
            .into(holder.imgPhoto)

        // Cells bound before setOnItemClickListener is called get no handler until they are bound
        // again; the lambda reports the position captured at bind time.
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
