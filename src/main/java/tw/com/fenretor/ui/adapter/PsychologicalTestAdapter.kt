/*
 * Shows a list of questions, and each row holds a nested RecyclerView driven by a QuestionAdapter
 * built from that question's selection. When an option is picked, the chosen index goes into
 * selectItems at the question's position and the position is added to answered. A row rebuilt on
 * rebind reads both to restore its selection. mode goes to every QuestionAdapter and also picks a
 * two-column grid or a single list for the answers. selectItems is public and sized once from
 * data.size.
 */
package tw.com.fenretor.ui.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import tw.com.fenretor.R
import tw.com.fenretor.model.arObjects.Question

class PsychologicalTestAdapter(private val data: ArrayList<Question>, private val mode:Int) :
    RecyclerView.Adapter<PsychologicalTestAdapter.ViewHolder>() {
    private val TAG = "PsychologicalTestAdapter"
    private lateinit var mContext: Context
    // One entry per question, 0 until the question is answered.
    var selectItems = ArrayList(List(data.size) { 0 })
    // Questions answered, so a rebound row shows its answer again.
    private val answered = HashSet<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        mContext = parent.context
        val v = LayoutInflater.from(mContext)
            .inflate(R.layout.adapter_psychological_test_cell, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.textQuestion.text = data[position].title
        // A fresh inner adapter is built on every bind, so a recycled row keeps no selection of
        // its own. Its state has to come back from selectItems.
        val adapter = QuestionAdapter(data[position].selection, mode)
        // The check separates an answered first option from an untouched question. If question 3's
        // first option is picked, selectItems[3] is 0 and 3 is in answered, so the selection is
        // restored, while an unanswered question with the same 0 is left unselected.
        if (position in answered) {
            adapter.selectedItem = selectItems[position]
        }
        adapter.setOnItemSelectListener(object : QuestionAdapter.OnItemSelectListener {
            override fun onItemSelected(pos: Int) {
                // position is the outer row captured at bind, while pos is the option index
                // reported by QuestionAdapter.
                selectItems[position] = pos
                answered.add(position)
                Log.e(TAG, "pos-${position}: ${selectItems[position]}")
            }
        })
        holder.rvQuestionItem.adapter = adapter

        // Mode 2 lays the answers out in two columns
        val layoutManager = if(mode==QuestionAdapter.TYPE_SMALL_PHOTO){
                GridLayoutManager(mContext,2)
            }else{
                LinearLayoutManager(mContext)
            }
        // A new layout manager is created on every bind, matching the new adapter.
        holder.rvQuestionItem.layoutManager = layoutManager
        Log.e(TAG, "${selectItems.size}")
    }

    override fun getItemCount() = data.size

    /**
     * A nested class, not an inner one, because it needs nothing from the adapter instance.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var textQuestion = view.findViewById<TextView>(R.id.textQuestion)
        var rvQuestionItem = view.findViewById<RecyclerView>(R.id.rvQuestionItem)
    }
}
