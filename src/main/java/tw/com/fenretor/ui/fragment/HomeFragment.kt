/*
 * Shows the list of activities fetched from the server and opens an activity's details when a row
 * is tapped. The fragment owns one ArrayList, and the adapter is built over it. Every resume
 * fetches again, and a successful response clears and refills that same list before telling the
 * adapter. The context captured on attach is what the click handler and the error toasts use.
 */
package tw.com.fenretor.ui.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import tw.com.fenretor.R
import tw.com.fenretor.api.ApiService
import tw.com.fenretor.api.ResultObserver
import tw.com.fenretor.api.RetrofitFactory
import tw.com.fenretor.api.executeResult
import tw.com.fenretor.base.BaseFragment
import tw.com.fenretor.model.Activities
import tw.com.fenretor.model.Activity
import tw.com.fenretor.model.ErrorBody
import tw.com.fenretor.ui.activity.InfoActivity
import tw.com.fenretor.ui.adapter.ActivityAdapter
import tw.com.fenretor.utils.TimeUtils
import tw.com.renritia.sceneform_utils.AnimUtils

class HomeFragment : BaseFragment() {

    companion object {
        private const val TAG = "HomeFragment"
    }

    /**
     * Assigned in initRecyclerView. onSuccess uses it, which relies on onActivityCreated having
     * run before onResume starts a fetch.
     */
    private lateinit var activityAdapter: ActivityAdapter
    private lateinit var mContext : Context
    /**
     * Passed to the adapter by reference, so it is only ever cleared and refilled in place, never
     * reassigned.
     */
    private var activities: ArrayList<Activity> = ArrayList()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initRecyclerView()
    }

    override fun onResume() {
        super.onResume()
        // Fetches on every resume, so coming back from InfoActivity reloads the list.
        getCurrentActivities()
    }

    private fun initRecyclerView() {
        activityAdapter = ActivityAdapter(activities)
        activityAdapter.setOnItemClickListener(object : ActivityAdapter.OnItemClickListener {
            override fun onClick(position: Int) {
                val bundle = Bundle()
                // The position indexes the fragment's list, the same one the adapter was given, so
                // it matches the tapped row.
                bundle.putParcelable("ACTIVITY_DATA", activities[position])
                val intent = Intent(mContext, InfoActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
                AnimUtils.setAnimation(mContext, AnimUtils.AnimType.LEFT_TO_RIGHT)
            }
        })
        // The view exists here because onActivityCreated runs after onCreateView has returned the
        // inflated layout.
        view!!.findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = activityAdapter
            layoutManager = LinearLayoutManager(activity)
            setHasFixedSize(false)
        }
    }

    private fun getCurrentActivities() = executeResult(
            RetrofitFactory.createService(ApiService::class.java).getActivities(),
            object : ResultObserver<Activities?>() {
                override fun onSuccess(result: Activities?) {
                    result?.run {
                        // Inside run, the unqualified activities is looked up on the response
                        // first, so this logs how many items the server sent; the fragment's own
                        // list is named with this@HomeFragment.
                        Log.e("Home", activities.size.toString())
                        this@HomeFragment.activities.clear()
                        // Order by end time, then group by expiry status (stable sort keeps end-time order)
                        for (item in activities.sortedWith(compareBy { TimeUtils.defaultDateFormat.parse(it.end_time) })
                                .sortedWith(compareBy { TimeUtils.getExpiredStatus(TimeUtils.defaultDateFormat.parse(it.end_time).time) })) {
                            this@HomeFragment.activities.add(item)
                        }
                        activityAdapter.notifyDataSetChanged()
                        // A response that arrives after the view is destroyed only updates the list.
                        view?.findViewById<RecyclerView>(R.id.recyclerView)?.invalidate()
                    }
                }
                // On either failure path the list is left as it was, so rows from an earlier fetch
                // stay on screen.
                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    showToast(mContext.getString(R.string.text_message_get_activity_error), Toast.LENGTH_SHORT)
                    Log.e(TAG, "e=$e, isNetWorkError=$isNetWorkError")
                }
                override fun onBusinessFail(code: Int, message: String, errorBody: ErrorBody?) {
                    showToast(mContext.getString(R.string.text_message_get_activity_error), Toast.LENGTH_SHORT)
                    Log.e(TAG, "error code=$code, message=$message")
                }
            }
    )
}
