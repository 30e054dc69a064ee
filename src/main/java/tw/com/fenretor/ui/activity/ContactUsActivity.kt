/*
 * Shows a contact screen with three rows: one opens ReportActivity, and the others open Facebook
 * and Instagram links. onCreate starts two asynchronous requests whose callbacks write the fetched
 * URLs into strFbUrl and strIgUrl. The click handlers read those fields only when tapped, so a tap
 * before a response arrives, or after a failed request, finds an empty string and shows a toast.
 * Each social link first targets the matching app package and falls back to an unrestricted
 * ACTION_VIEW intent.
 */
package tw.com.fenretor.ui.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import tw.com.fenretor.R
import tw.com.fenretor.api.ApiService
import tw.com.fenretor.api.ResultObserver
import tw.com.fenretor.api.RetrofitFactory
import tw.com.fenretor.api.executeResult
import tw.com.fenretor.base.BaseActivity
import tw.com.fenretor.model.responseBody.URLResponse

class ContactUsActivity : BaseActivity() {

    /**
     * An empty string means the URL has not loaded yet or its request failed; each field is
     * written only by its success callback.
     */
    private var strFbUrl: String = ""
    private var strIgUrl: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_us)
        // Both requests are started before the listeners exist, but the listeners read the fields
        // at tap time, so it does not matter whether a response arrives before or after setup.
        getKnowFB()
        getKnowIG()
        initView()
        initActionBar()
    }

    private fun initActionBar() {
        // title is the activity's own title, copied into the custom action bar text.
        findViewById<TextView>(R.id.textTitle).text = title
        findViewById<ImageView>(R.id.btnBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    private fun initView() {
        findViewById<LinearLayout>(R.id.rowReport).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var intent: Intent = Intent(this@ContactUsActivity, ReportActivity::class.java)
                startActivity(intent)
            }
        })
        findViewById<LinearLayout>(R.id.rowFacebook).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (strFbUrl.length == 0) {
                    showToast("取得網址失敗", Toast.LENGTH_SHORT)
                    return
                }

                val uri = Uri.parse(strFbUrl)
                val intent = Intent(Intent.ACTION_VIEW, uri)

                // setPackage restricts the intent to the Facebook app; if that app is missing,
                // startActivity throws ActivityNotFoundException, which the catch below handles.
                intent.setPackage("com.facebook.katana")

                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // The fallback intent has no package set, so any app that handles ACTION_VIEW
                    // for this URI can open it.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(strFbUrl)))
                }
            }
        })
        findViewById<LinearLayout>(R.id.rowInstagram).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (strIgUrl.length == 0) {
                    showToast("取得網址失敗", Toast.LENGTH_SHORT)
                    return
                }

                val uri = Uri.parse(strIgUrl)
                val intent = Intent(Intent.ACTION_VIEW, uri)

                // Same pattern as the Facebook row, here targeting the Instagram app package.
                intent.setPackage("com.instagram.android")

                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // 這邊如果沒有安裝IG APP 會直接跳瀏覽器
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(strIgUrl)))
                }
            }
        })
    }

    private fun getKnowIG() {
        RetrofitFactory.createService(ApiService::class.java).getKnowIG().executeResult(object : ResultObserver<URLResponse>() {
            // Only a toast is shown on failure; strIgUrl stays empty, so tapping the row later
            // shows the same toast.
            override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                showToast("取得網址失敗", Toast.LENGTH_SHORT)
            }

            override fun onSuccess(result: URLResponse?) {
                // A null result leaves the field unchanged.
                if (result != null) {
                    // Every space is removed before the URL is stored, so "a b/c d" becomes
                    // "ab/cd" before it reaches Uri.parse.
                    this@ContactUsActivity.strIgUrl = if (result.igURL.contains(" ")) result.igURL.replace(" ", "") else result.igURL
                }
            }
        })
    }

    private fun getKnowFB() {
        RetrofitFactory.createService(ApiService::class.java).getKnowFB().executeResult(object : ResultObserver<URLResponse>() {
            override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                showToast("取得網址失敗", Toast.LENGTH_SHORT)
            }

            override fun onSuccess(result: URLResponse?) {
                if (result != null) {
                    // Same space stripping as for Instagram; this is the only place strFbUrl is
                    // written.
                    this@ContactUsActivity.strFbUrl = if (result.fbURL.contains(" ")) result.fbURL.replace(" ", "") else result.fbURL
                }
            }
        })
    }
}
