/*
 * Lists Problem titles one per row and forwards a row tap, with that row's position, to an
 * OnItemClickListener. The listener must be registered before rows are bound, because each bind
 * decides from mOnItemClickListener whether to make the row clickable and attach a handler. Each
 * holder caches only its title view.
 */
package tw.com.fenretor.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import tw.com.fenretor.R
import tw.com.fenretor.model.responseBody.Problem

class ProblemAdapter(private val list: ArrayList<Problem>)
    : RecyclerView.Adapter<ProblemAdapter.ProblemViewHolder>(){
    private  lateinit var mContext : Context
    private var mOnItemClickListener: ProblemAdapter.OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProblemViewHolder {
        mContext = parent.context
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_problem_title_cell, parent, false)
        return ProblemViewHolder(v)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ProblemViewHolder, position: Int) {
        holder.textTitle.text = list[position].title
        // Rows bound while no listener is set get no handler from this bind. Setting a listener
        // later only affects rows bound after that.
        if (mOnItemClickListener != null) {
            holder.itemView.isClickable = true
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    if (mOnItemClickListener != null)
                        // The position is the one captured at bind time, not one looked up at
                        // click time.
                        mOnItemClickListener!!.onClick(position)
                }
            })
        }
    }

    inner class ProblemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textTitle: TextView = itemView.findViewById(R.id.textTitle)
    }

    fun setOnItemClickListener(listener: ProblemAdapter.OnItemClickListener) {
        mOnItemClickListener = listener
    }

    interface OnItemClickListener {
        fun onClick(position: Int)
    }
}
