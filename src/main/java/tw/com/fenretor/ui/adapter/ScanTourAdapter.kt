/*
 * Shows a list of ScanTourContent entries in a single cell layout. Each row puts the entry's text
 * into textContent and its image resource into imageView, and the row count equals the list size.
 */
package tw.com.fenretor.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tw.com.fenretor.R
import tw.com.fenretor.model.ScanTourContent

class ScanTourAdapter(private val data: ArrayList<ScanTourContent>) :
    RecyclerView.Adapter<ScanTourAdapter.ViewHolder>() {


    private lateinit var mContext: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        mContext = parent.context
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_scan_tour_cell, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.text.text = data[position].text
        // imgId is used as a local drawable resource id and set directly, with no image loader.
        holder.img.setImageResource(data[position].imgId)
    }

    override fun getItemCount() = data.size


    /**
     * Both views are looked up once, when the holder is created, and reused on every rebind.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var text: TextView = view.findViewById(R.id.textContent)
        var img: ImageView = view.findViewById(R.id.imageView)
    }
}
