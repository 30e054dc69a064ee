/*
 * Lets the user type a report and send it to the server with the saved account token. After a
 * successful send it shows a centered custom toast and closes the screen. onCreate sets up the
 * title bar and the send button, and a tap on the background hides the keyboard. A text watcher
 * then handles each edit. It enables the send button only while there is text, and it grows or
 * shrinks the input box in steps of four lines.
 */
package tw.com.fenretor.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import kotlinx.android.synthetic.main.activity_report.*

import tw.com.fenretor.R
import tw.com.fenretor.api.ApiService
import tw.com.fenretor.api.ResultObserver
import tw.com.fenretor.api.executeResult
import tw.com.fenretor.api.RetrofitFactory
import tw.com.fenretor.base.BaseActivity
import tw.com.fenretor.model.ReportContent
import tw.com.fenretor.model.responseBody.ExchangeCouponResponse
import tw.com.fenretor.utils.PrefUtils

class ReportActivity : BaseActivity() {

    companion object {
        private const val TAG = "ReportActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report)

        initActionBar()

        initView()

        // The watcher is added after initView, so its onTextChanged controls btnSend from the
        // first edit onward; whatever state btnSend starts in comes from the layout.
        etReportContent.addTextChangedListener(SendTextWatcher())
    }

    private fun initActionBar() {
        textTitle.text = title
        btnBack.setOnClickListener { finish() }
    }

    private fun initView() {
        btnSend.setOnClickListener {
            postReport(PrefUtils.accountToken, getReportContent())
        }

        // The tapped background view is passed to hideKeyboard from BaseActivity.
        parentLayout.setOnClickListener { hideKeyboard(it) }
    }

    /**
     * Builds a new service on every call and wraps the raw text in ReportContent; executeResult
     * reports back through exactly one of the two observer callbacks below.
     */
    private fun postReport(token: String, content: String) {
        val reportContent = ReportContent(content)

        val apiService = RetrofitFactory.createService(ApiService::class.java)

        val response = apiService.postReport(token, reportContent)

        response.executeResult(object : ResultObserver<ExchangeCouponResponse>() {
            override fun onSuccess(result: ExchangeCouponResponse?) {
                // A null body leaves the screen open. A non-null body shows the toast and then
                // finishes.
                result?.also {
                    val toastView =
                        layoutInflater.inflate(R.layout.custom_toast, findViewById<ConstraintLayout>(R.id.toastBorder))
                    val toast = Toast(this@ReportActivity)
                    toast.duration = Toast.LENGTH_SHORT
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.view = toastView
                    val textView = toast.view.findViewById<TextView>(R.id.textView9)
                    textView.text = getString(R.string.text_label_report_success)

                    toast.show()
                    finish()
                }

                Log.e(TAG, result.toString())
            }

            // A failure is only logged, so the user gets no message and can press send again.
            override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                Log.e(TAG, "${e.message}, isNetWorkError=$isNetWorkError")
            }
        })
    }

    private fun getReportContent() = etReportContent.text.toString()

    /**
     * Sizes the box in blocks of four lines. For example, at lineCount 4 and maxLines 4 it calls
     * setLines(8). At lineCount 8 and maxLines 16 it shrinks to setLines(12). The last check keeps
     * the height at four lines or more.
     */
    private fun adjustLines() {

        etReportContent.run {
            if (this.lineCount == this.maxLines) {
                this.setLines(this.lineCount + 4)
                Log.d("lines", this.lineCount.toString())
                Log.d("maxLines", this.maxLines.toString())
            }
            if (this.lineCount % 4 == 0 && this.maxLines > this.lineCount + 4) {
                Log.d("lines", this.lineCount.toString())
                Log.d("maxLines", this.maxLines.toString())
                this.setLines(this.maxLines - 4)
            }

            //原始高度
            if (this.lineCount < 4) {
                this.setLines(4)
            }
        }
    }

    /**
     * Declared inner so it can reach the activity's views and adjustLines.
     */
    inner class SendTextWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            adjustLines()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            btnSend.isEnabled = etReportContent.text.isNotEmpty()
        }

    }
}
