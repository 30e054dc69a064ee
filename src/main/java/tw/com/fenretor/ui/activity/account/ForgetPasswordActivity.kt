/*
 * Sends an email address to the server and, only on success, opens VerificationCodeActivity with
 * that address under the extra key "USER_EMAIL". onCreate wires the step button to
 * sendVerificationCode. sendVerificationCode shows a loading dialog, and each of the three
 * ResultObserver callbacks hides it. Business failures show a toast, while transport failures are
 * only logged.
 */
package tw.com.fenretor.ui.activity.account

import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import tw.com.fenretor.R
import tw.com.fenretor.api.ApiService
import tw.com.fenretor.api.ResultObserver
import tw.com.fenretor.api.RetrofitFactory
import tw.com.fenretor.api.executeResult
import tw.com.fenretor.base.BaseActivity
import tw.com.fenretor.model.ErrorBody
import tw.com.fenretor.model.ForgetPasswordBody
import tw.com.fenretor.model.responseBody.ForgetPasswordResponse
import tw.com.fenretor.utils.PrefUtils
import tw.com.renritia.sceneform_utils.AnimUtils
import android.content.Intent

class ForgetPasswordActivity : BaseActivity()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget_password)

        initActionBar()
        // Tapping anywhere on the background layout dismisses the soft keyboard.
        findViewById<ConstraintLayout>(R.id.parentLayout).setOnClickListener {
            hideKeyboard(it)
        }
        findViewById<Button>(R.id.btStep).setOnClickListener {
            val userName = findViewById<EditText>(R.id.etMail).text.toString()
            val userMail = userName.trim()
            // The address is saved before the request is made, so PrefUtils keeps it even if the
            // request later fails.
            PrefUtils.accountName = userMail
            var mailBody = ForgetPasswordBody(userMail)
            sendVerificationCode(mailBody)
        }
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

    /**
     * The loading dialog shown here stays up until one of the observer callbacks runs, and each
     * callback hides it first.
     */
    private fun sendVerificationCode(userMail: ForgetPasswordBody)
    {
        showDialogLoading()
        val service = RetrofitFactory.createService(ApiService::class.java)
        executeResult(service.postEmail(userMail), object : ResultObserver<ForgetPasswordResponse>() {
            override fun onSuccess(result: ForgetPasswordResponse?) {
                hideDialogLoading()
                val intent = Intent(this@ForgetPasswordActivity, VerificationCodeActivity::class.java)
                // The address is read from the field again when the response arrives, so an edit
                // made while the request was pending is what gets passed on.
                val email = findViewById<EditText>(R.id.etMail).text.toString().trim()
                intent.putExtra("USER_EMAIL", email)
                startActivity(intent)
                // The transition animation is applied right after startActivity. This activity is
                // not finished, so Back returns to it.
                AnimUtils.setAnimation(
                    this@ForgetPasswordActivity,
                    AnimUtils.AnimType.LEFT_TO_RIGHT)
                Log.e(TAG, result.toString())
            }

            // Network and other errors produce no message for the user; they are only written to
            // the log.
            override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                hideDialogLoading()
                Log.e(TAG, "${e.message}, isNetWorkError=$isNetWorkError")
            }

            override fun onBusinessFail(code: Int, message: String, errorBody: ErrorBody?) {
                hideDialogLoading()
                showToast(getString(R.string.text_message_email_error), Toast.LENGTH_SHORT)
            }
        })
    }

    companion object {
        private const val TAG = "ForgetPasswordActivity"
    }
}
