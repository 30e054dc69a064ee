/*
 * Shows each PrivacyDocument as a row with its title and content. Views are reached through Kotlin
 * synthetic properties of adapter_privacy_cell instead of holder fields, so the holder keeps no
 * view references and binding only copies two strings.
 */
package tw.com.fenretor.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import kotlinx.android.synthetic.main.adapter_privacy_cell.view.*

import tw.com.fenretor.R
import tw.com.fenretor.model.PrivacyDocument

class PrivacyAdapter(private val list: ArrayList<PrivacyDocument>) : RecyclerView.Adapter<PrivacyAdapter.PrivacyViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrivacyViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_privacy_cell, parent, false)
        return PrivacyViewHolder(v)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: PrivacyViewHolder, position: Int) {
        val item = list[position]
        holder.bind(item)
    }

    inner class PrivacyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Running inside itemView's scope makes textTitle and textContent resolve as synthetic
         * lookups on this row's own views, not on another cell's.
         */
        fun bind(privacy: PrivacyDocument) = itemView.run {
            textTitle.text = privacy.title
            textContent.text = privacy.content
        }
    }
}
