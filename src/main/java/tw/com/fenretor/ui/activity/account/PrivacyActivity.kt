/*
 * Fetches privacy documents from the server and shows them in a vertical RecyclerView. onCreate
 * starts the request before initRecyclerView creates privacyAdapter. onSuccess uses the lateinit
 * adapter, so if the callback ran before initRecyclerView, reading it would throw. The adapter
 * holds the same list that onSuccess clears and refills. Failures only hide the loading dialog and
 * log.
 */
package tw.com.fenretor.ui.activity.account

import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import tw.com.fenretor.R
import tw.com.fenretor.api.ApiService
import tw.com.fenretor.api.ResultObserver
import tw.com.fenretor.api.RetrofitFactory
import tw.com.fenretor.api.executeResult
import tw.com.fenretor.base.BaseActivity
import tw.com.fenretor.model.ErrorBody
import tw.com.fenretor.model.PrivacyAnnouncements
import tw.com.fenretor.model.PrivacyDocument
import tw.com.fenretor.ui.adapter.PrivacyAdapter

class PrivacyActivity : BaseActivity()
{
    /**
     * The adapter shares this list by reference, so it is changed in place, never reassigned, and
     * the adapter sees the new contents.
     */
    private val list = arrayListOf<PrivacyDocument>()
    private lateinit var privacyAdapter: PrivacyAdapter

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy)
        initActionBar()

        getPrivacyAnnouncements()
        initRecyclerView()
    }

    private fun initActionBar()
    {
        // 頭部導覽列
        val tvTitle = findViewById<TextView>(R.id.textTitle)
        tvTitle.text = title
        // 返回上一頁
        val btnBack = findViewById<ImageView>(R.id.btnBack)
        btnBack.setOnClickListener {
            this.finish()
        }
    }

    private fun getPrivacyAnnouncements()
    {
        showDialogLoading()
        val service = RetrofitFactory.createService(ApiService::class.java)
        executeResult(service.getPrivacyAnnouncements(),
            object : ResultObserver<PrivacyAnnouncements>() {
                override fun onSuccess(result: PrivacyAnnouncements?) {
                    hideDialogLoading()
                    // A null body hides the dialog but leaves the list and the screen unchanged.
                    result?.let {
                        Log.e(TAG, it.privacy.size.toString())
                        // The new data replaces the old entries rather than adding to them. For
                        // example, 3 documents already shown and a response holding 2 leaves
                        // exactly 2.
                        list.run {
                            clear()
                            addAll(it.privacy)
                        }
                        // notifyDataSetChanged redraws every row, because the whole list may have
                        // changed.
                        privacyAdapter.notifyDataSetChanged()
                        findViewById<RecyclerView>(R.id.rvPrivacy).invalidate()
                    }
                }

                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    hideDialogLoading()
                    Log.e(TAG, "${e.message}, isNetWorkError=$isNetWorkError")
                }

                // A business failure leaves any earlier list contents on screen and shows the user
                // no message.
                override fun onBusinessFail(code: Int, message: String, errorBody: ErrorBody?) {
                    hideDialogLoading()
                    val errorMessage = "error code=$code, message=$message, errorBody=$errorBody"
                    Log.e("Home", errorMessage)
                }
            })
    }

    private fun initRecyclerView()
    {
        privacyAdapter = PrivacyAdapter(list)
        val rvPrivacy = findViewById<RecyclerView>(R.id.rvPrivacy)
        rvPrivacy.run {
            adapter = privacyAdapter
            layoutManager = LinearLayoutManager(this@PrivacyActivity)
            // Passing false tells the RecyclerView that its own size may change as items are added
            // or removed.
            setHasFixedSize(false)
        }
    }

    companion object {
        private const val TAG = "PrivacyActivity"
    }
}
