/*
 * Feeds the camera mode picker two fixed labels, for taking a photo and recording video, and
 * passes taps to a Callback. ONE_SHOT and VIDEO_RECORD equal the positions of those two labels in
 * data.
 */
package tw.com.fenretor.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tw.com.fenretor.R

class CameraSliderAdapter : RecyclerView.Adapter<CameraSliderAdapter.ViewHolder>() {

    companion object {
        const val ONE_SHOT = 0
        const val VIDEO_RECORD = 1
    }

    /**
     * Read when a tap happens, so it can be set or replaced after cells exist; while it is null,
     * taps are ignored.
     */
    var callback: Callback? = null

    private val data = arrayListOf("拍照", "錄影")

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val text = view.findViewById<TextView>(R.id.textModeName)
    }

    /**
     * One listener is shared by every cell and hands over the tapped view, not a position, so the
     * receiver must work out the mode from that view.
     */
    private val clickListener = View.OnClickListener { view ->
        if (view != null) callback?.onSelected(view)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater
                .from(parent.context)
                .inflate(
                    R.layout.adapter_camera_mode_picker_cell,
                    parent,
                    false
                )
        ).apply {
            // Attached once at creation rather than on each bind, because the shared listener does
            // not depend on position.
            itemView.setOnClickListener(clickListener)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.text.text = data[position]
    }

    interface Callback {
        fun onSelected(view: View)
    }
}
