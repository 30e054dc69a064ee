/*
 * Signs a user in with email and password. The login button is enabled only while both fields hold
 * text, and pressing it sends a LoginAccount through sendLoginData. A successful response with a
 * body stores the credentials, token, login type and ignoreLogin flag in PrefUtils, then starts
 * MainActivity as the root of a fresh task and finishes this activity. Both failure callbacks show
 * the same login-error toast. initView also handles keyboard display, password visibility and the
 * text cursors.
 */
package tw.com.fenretor.ui.activity.account

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.widget.ToggleButton
import androidx.constraintlayout.widget.ConstraintLayout
import okhttp3.RequestBody
import tw.com.fenretor.R
import tw.com.fenretor.api.ApiService
import tw.com.fenretor.api.ResultObserver
import tw.com.fenretor.api.RetrofitFactory
import tw.com.fenretor.api.executeResult
import tw.com.fenretor.base.BaseActivity
import tw.com.fenretor.model.ErrorBody
import tw.com.fenretor.model.LoginAccount
import tw.com.fenretor.model.LoginBody
import tw.com.fenretor.model.toRequestBody
import tw.com.fenretor.model.responseBody.LoginResponse
import tw.com.fenretor.ui.activity.MainActivity
import tw.com.fenretor.utils.PrefUtils
import tw.com.renritia.sceneform_utils.AnimUtils

class LoginActivity : BaseActivity()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        // The warning text starts hidden, and no code here makes it visible again.
        findViewById<TextView>(R.id.tvWarnning).visibility = View.GONE

        initActionBar()
        initView()

        // Each field gets its own watcher, but every watcher checks both fields, so an edit to
        // either one updates the button. Before the first edit, the button keeps the enabled state
        // the layout gives it.
        findViewById<EditText>(R.id.etPassword).addTextChangedListener(LoginTextWatcher())
        findViewById<EditText>(R.id.etEmail).addTextChangedListener(LoginTextWatcher())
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

    private fun initView()
    {
        findViewById<EditText>(R.id.etEmail).requestFocus()
        // Handler() binds to the looper of the calling thread, here the main thread, so the
        // keyboard is requested 500 ms after onCreate, on the UI thread.
        Handler().postDelayed({
            this@LoginActivity.showKeyboard(findViewById(R.id.etEmail))
        }, 500)

        // When checked, HideReturnsTransformationMethod shows the password as typed. When
        // unchecked, PasswordTransformationMethod masks each character again.
        findViewById<ToggleButton>(R.id.btnShowPW).setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked) {
                findViewById<EditText>(R.id.etPassword).transformationMethod = PasswordTransformationMethod.getInstance()
            } else if (isChecked) {
                findViewById<EditText>(R.id.etPassword).transformationMethod = HideReturnsTransformationMethod.getInstance()
            }
        }

        findViewById<Button>(R.id.btnLogin).setOnClickListener {
            // Neither field is trimmed, so any spaces reach the server and are later saved to
            // PrefUtils as typed.
            val loginEmail = findViewById<EditText>(R.id.etEmail).text.toString()
            val loginPW = findViewById<EditText>(R.id.etPassword).text.toString()
            val loginInfo = LoginAccount(
                email = loginEmail,
                password = loginPW,
                deviceToken = PrefUtils.deviceToken)
            sendLoginData(loginInfo)
        }

        findViewById<TextView>(R.id.tvForgotPassword).setOnClickListener {
            val intent = Intent(this, ForgetPasswordActivity::class.java)
            startActivity(intent)
        }

        // Background taps hide the keyboard and both cursors, and the touch listeners below turn a
        // field's cursor back on when that field is tapped.
        findViewById<ConstraintLayout>(R.id.parentLayout).setOnClickListener {
            hideKeyboard(it)
            findViewById<EditText>(R.id.etEmail).isCursorVisible = false
            findViewById<EditText>(R.id.etPassword).isCursorVisible = false
        }

        findViewById<EditText>(R.id.etEmail).setOnTouchListener { v, event ->
            if (event!!.action == MotionEvent.ACTION_UP) {
                findViewById<EditText>(R.id.etEmail).isCursorVisible = true
            }
            // Returning false leaves the event unconsumed, so the EditText still handles focus and
            // cursor placement itself.
            return@setOnTouchListener false
        }

        findViewById<EditText>(R.id.etPassword).setOnTouchListener { v, event ->
            if (event!!.action == MotionEvent.ACTION_UP) {
                findViewById<EditText>(R.id.etPassword).isCursorVisible = true
            }
            return@setOnTouchListener false
        }
    }

    private fun sendLoginData(loginInfo: LoginAccount)
    {
        showDialogLoading()
        val service = RetrofitFactory.createService(ApiService::class.java)
        // LoginBody wraps the account and is converted to an OkHttp RequestBody before being
        // passed to postLogin.
        val body: RequestBody = LoginBody(loginInfo).toRequestBody()
        executeResult(service.postLogin(body), object : ResultObserver<LoginResponse>() {
            override fun onSuccess(result: LoginResponse?) {

                hideDialogLoading()

                // A null body on success only dismisses the dialog: nothing is saved, there is no
                // navigation and no message is shown.
                result?.let { loginResponse ->
                    PrefUtils.accountName = loginInfo.email
                    PrefUtils.accountPassword = loginInfo.password
                    PrefUtils.accountToken = loginResponse.token
                    PrefUtils.accountLoginType = PrefUtils.LoginType.TYPE_ACCOUNT.value
                    PrefUtils.ignoreLogin = true

                    val intent = Intent(this@LoginActivity, MainActivity::class.java)
                    // CLEAR_TASK together with NEW_TASK removes every activity already in the
                    // task, so Back from MainActivity cannot return to the login screens.
                    intent.flags =
                        Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                    this@LoginActivity.finish()
                    // The fade is applied after finish() so that it covers the switch to
                    // MainActivity.
                    AnimUtils.setAnimation(
                        this@LoginActivity,
                        AnimUtils.AnimType.FADE_IN_OUT)
                }
            }

            override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                hideDialogLoading()

                showToast(getString(R.string.text_message_login_error), Toast.LENGTH_SHORT)

                Log.e(TAG, "${e.message}, isNetWorkError=$isNetWorkError")
            }

            // Server-side rejections show the same toast as transport failures, and the code,
            // message and error body go only to the log.
            override fun onBusinessFail(code: Int, message: String, errorBody: ErrorBody?) {
                hideDialogLoading()

                showToast(getString(R.string.text_message_login_error), Toast.LENGTH_SHORT)

                val errorMessage = "Error Code: $code, message=$message, errorBody=$errorBody"
                Log.e(TAG, errorMessage)
            }
        })
    }

    inner class LoginTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Example: email "a" with an empty password disables the button, while "a" and "b"
            // enable it.
            findViewById<Button>(R.id.btnLogin).isEnabled =
                findViewById<EditText>(R.id.etEmail).text.isNotEmpty()
                        && findViewById<EditText>(R.id.etPassword).text.isNotEmpty()
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    companion object {
        private const val TAG = "LoginActivity"
    }
}
