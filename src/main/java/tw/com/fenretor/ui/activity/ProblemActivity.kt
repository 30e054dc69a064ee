/*
 * Shows the FAQ list fetched from the backend. getProblem refills the list that ProblemAdapter was
 * built with and notifies the adapter, so the view updates in place. Tapping an entry opens the
 * scan tour for the matching question, or ProblemContentActivity with the entry's text otherwise.
 */
package tw.com.fenretor.ui.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import tw.com.fenretor.R
import tw.com.fenretor.api.ApiService
import tw.com.fenretor.api.ResultObserver
import tw.com.fenretor.api.executeResult
import tw.com.fenretor.api.RetrofitFactory
import tw.com.fenretor.base.BaseActivity
import tw.com.fenretor.model.responseBody.Problem
import tw.com.fenretor.model.responseBody.ProblemResponse
import tw.com.fenretor.ui.activity.tour.ScanTourActivity
import tw.com.fenretor.ui.adapter.ProblemAdapter
import tw.com.renritia.sceneform_utils.AnimUtils

class ProblemActivity : BaseActivity() {
    private lateinit var problemAdapter: ProblemAdapter
    /**
     * This is the same instance the adapter displays, so it must be changed in place and never
     * reassigned.
     */
    private val list: ArrayList<Problem> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_problem)

        initActionBar()
        // getProblem runs before initRecyclerView, so its success callback relies on arriving
        // after problemAdapter has been assigned.
        getProblem()
        initRecyclerView()
    }

    private fun initActionBar() {
        val textTitle = findViewById<TextView>(R.id.textTitle)
        textTitle.text = title
        val btnBack = findViewById<ImageView>(R.id.btnBack)
        btnBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
                AnimUtils.setAnimation(this@ProblemActivity, AnimUtils.AnimType.RIGHT_TO_LEFT)
            }
        })
    }

    private fun getProblem() {
        RetrofitFactory.createService(ApiService::class.java).getProblem().executeResult(object : ResultObserver<ProblemResponse?>() {
            override fun onSuccess(result: ProblemResponse?) {
                // A null body or a failure leaves the list unchanged, which means empty on the
                // first load. Business failures are not overridden here.
                if (result != null) {
                    Log.e(TAG, result.faqs.size.toString())

                    // Clearing first keeps a repeated load from duplicating entries.
                    list.clear()
                    for (problem in result.faqs) {
                        list.add(problem)
                    }

                    problemAdapter.notifyDataSetChanged()
                    findViewById<RecyclerView>(R.id.rvProblem).invalidate()
                }
            }

            override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                Log.e(TAG, e.message + ", isNetWorkError=" + isNetWorkError)
            }
        })
    }

    private fun initRecyclerView() {
        problemAdapter = ProblemAdapter(list)
        problemAdapter.setOnItemClickListener(object : ProblemAdapter.OnItemClickListener {
            override fun onClick(position: Int) {
                // A title containing this phrase opens the scan tour sliding up instead of a text
                // page. The match is on the server-supplied title text itself.
                if (list[position].title.contains("如何進入")) {
                    val intent = Intent(this@ProblemActivity, ScanTourActivity::class.java)
                    startActivity(intent)
                    AnimUtils.setAnimation(this@ProblemActivity, AnimUtils.AnimType.BOTTOM_TO_UP)
                } else {
                    val intent = Intent(this@ProblemActivity, ProblemContentActivity::class.java)
                    // The "title" and "content" keys must match the ones ProblemContentActivity
                    // reads.
                    intent.putExtra("title", list[position].title)
                    intent.putExtra("content", list[position].content)
                    startActivity(intent)
                }
            }
        })

        val rvProblem = findViewById<RecyclerView>(R.id.rvProblem)
        rvProblem.adapter = problemAdapter
        rvProblem.layoutManager = LinearLayoutManager(this)
        rvProblem.setHasFixedSize(false)
    }

    companion object {
        private const val TAG = "ProblemActivity"
    }
}
