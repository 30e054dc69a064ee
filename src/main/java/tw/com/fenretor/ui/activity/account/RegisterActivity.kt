/*
 * Registration screen that takes a name, password, email and phone, and checks each field as the
 * user types. Each field shows or hides its own error label, and the send button is enabled only
 * while all four fields pass. Pressing send posts a sign-up request behind a loading dialog. On
 * success, the entered account data and the returned token are stored in PrefUtils and the screen
 * is replaced by ScanTourActivity. onCreate wires up the action bar, then the text watchers, then
 * the remaining views, all after the layout is set.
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
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.ToggleButton
import tw.com.fenretor.R
import tw.com.fenretor.api.ApiService
import tw.com.fenretor.api.ResultObserver
import tw.com.fenretor.api.RetrofitFactory
import tw.com.fenretor.api.executeResult
import tw.com.fenretor.base.BaseActivity
import tw.com.fenretor.model.ErrorBody
import tw.com.fenretor.model.SignUpBody
import tw.com.fenretor.model.UserAccount
import tw.com.fenretor.model.responseBody.LoginResponse
import tw.com.fenretor.ui.activity.tour.ScanTourActivity
import tw.com.fenretor.utils.PrefUtils
import tw.com.fenretor.utils.TextUtils
import tw.com.renritia.sceneform_utils.AnimUtils

class RegisterActivity : BaseActivity() {

    companion object {
        private const val TAG = "RegisterActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any init method below, because each one looks up its views
        // with findViewById.
        setContentView(R.layout.activity_register)

        initActionBar()
        initEditTextListener()
        initView()
    }

    private fun initActionBar() {
        findViewById<TextView>(R.id.textHeadTitle).apply {
            // title is the activity's own title, so the header shows whatever label the activity
            // was given.
            text = title
        }
        findViewById<ImageView>(R.id.btPre).setOnClickListener { finish() }
    }

    /**
     * Each of the four fields gets its own watcher, bound to that field's error label. Any watcher
     * also re-checks all four fields to decide whether the send button is enabled.
     */
    private fun initEditTextListener() {
        findViewById<EditText>(R.id.etName).addTextChangedListener(
            RegisterTextWatcher(
                findViewById<EditText>(R.id.etName),
                findViewById<TextView>(R.id.textErrName)
            )
        )
        findViewById<EditText>(R.id.etPassword).addTextChangedListener(
            RegisterTextWatcher(
                findViewById<EditText>(R.id.etPassword),
                findViewById<TextView>(R.id.textErrPassword)
            )
        )
        findViewById<EditText>(R.id.etEmail).addTextChangedListener(
            RegisterTextWatcher(
                findViewById<EditText>(R.id.etEmail),
                findViewById<TextView>(R.id.textErrEmail)
            )
        )
        findViewById<EditText>(R.id.etPhone).addTextChangedListener(
            RegisterTextWatcher(
                findViewById<EditText>(R.id.etPhone),
                findViewById<TextView>(R.id.textErrPhone)
            )
        )
    }

    private fun initView() {
        // A Handler created with no arguments posts to the current (main) thread's looper, so the
        // keyboard opens on the name field 500 ms after setup.
        Handler().postDelayed({ showKeyboard(findViewById(R.id.etName)) }, 500)
        // 顯示密碼的開關
        findViewById<ToggleButton>(R.id.btnShowPW).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked == false) {
                // Unchecked masks the password; checked shows it as typed. The else-if is always
                // true when reached, so every toggle sets one of the two modes.
                findViewById<EditText>(R.id.etPassword).transformationMethod = PasswordTransformationMethod.getInstance()
            } else if (isChecked) {
                findViewById<EditText>(R.id.etPassword).transformationMethod = HideReturnsTransformationMethod.getInstance()
            }
        }

        // 隱私權說明
        findViewById<TextView>(R.id.btnPrivacy).setOnClickListener {
            val intent = Intent(this@RegisterActivity, PrivacyActivity::class.java)
            startActivity(intent)
        }

        // 註冊
        findViewById<Button>(R.id.btnSend).setOnClickListener {
            // The values are read at click time. A null phone in the success path is later stored
            // as an empty string.
            val accountInfo = UserAccount(
                name = findViewById<EditText>(R.id.etName).text.toString(),
                email = findViewById<EditText>(R.id.etEmail).text.toString(),
                phone = findViewById<EditText>(R.id.etPhone).text.toString(),
                password = findViewById<EditText>(R.id.etPassword).text.toString()
            )
            sendRegisterData(accountInfo)
        }

        // Tapping empty background hides the keyboard and the cursor in all four fields. The touch
        // listeners below bring a field's cursor back when that field is tapped again.
        findViewById<LinearLayout>(R.id.parentLayout).setOnClickListener {
            hideKeyboard(it)
            findViewById<EditText>(R.id.etName).isCursorVisible = false
            findViewById<EditText>(R.id.etPassword).isCursorVisible = false
            findViewById<EditText>(R.id.etEmail).isCursorVisible = false
            findViewById<EditText>(R.id.etPhone).isCursorVisible = false
        }

        findViewById<EditText>(R.id.etName).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_UP) {
                    findViewById<EditText>(R.id.etName).isCursorVisible = true
                }
                // Returning false leaves the event unconsumed, so the EditText still handles focus
                // and cursor placement itself.
                return false
            }
        })
        findViewById<EditText>(R.id.etPassword).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_UP) {
                    findViewById<EditText>(R.id.etPassword).isCursorVisible = true
                }
                return false
            }
        })
        findViewById<EditText>(R.id.etEmail).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_UP) {
                    findViewById<EditText>(R.id.etEmail).isCursorVisible = true
                }
                return false
            }
        })
        findViewById<EditText>(R.id.etPhone).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_UP) {
                    findViewById<EditText>(R.id.etPhone).isCursorVisible = true
                }
                return false
            }
        })
    }

    /**
     * The loading dialog is shown before the request, and each of the three callbacks hides it, so
     * no outcome leaves it on screen.
     */
    private fun sendRegisterData(accountInfo: UserAccount) {
        showDialogLoading()
        val requestBody = SignUpBody(accountInfo)
        val request = RetrofitFactory.createService(ApiService::class.java).postSignUp(requestBody)
        request.executeResult(object : ResultObserver<LoginResponse>(){
            override fun onSuccess(result: LoginResponse?) {
                hideDialogLoading()
                // A null result stores nothing and does not navigate: it is only logged, and the
                // user stays on this screen.
                result?.also { loginRes ->
                    PrefUtils.run {
                        // The email is saved as the account name, so later reads of accountName
                        // get the email address.
                        accountName = accountInfo.email
                        accountPassword = accountInfo.password
                        accountNickName = accountInfo.name
                        accountPhone = accountInfo.phone ?: ""
                        accountToken = loginRes.token

                        // The login type is recorded as an account login, alongside the
                        // credentials and token saved above.
                        accountLoginType = PrefUtils.LoginType.TYPE_ACCOUNT.value
                        ignoreLogin = true
                    }
                    val intent = Intent(this@RegisterActivity, ScanTourActivity::class.java)
                    // ScanTourActivity receives IS_SUCCESS = true to mark that it was opened by a
                    // successful registration.
                    intent.putExtra("IS_SUCCESS", true)
                    startActivity(intent)
                    // finish removes this screen, so pressing back from ScanTourActivity does not
                    // return to the form.
                    finish()
                    AnimUtils.setAnimation(this@RegisterActivity, AnimUtils.AnimType.FADE_IN_OUT)
                }
                Log.e(TAG, "$result")
            }

            // Network and other failures only hide the dialog and log the error; the user sees no
            // message.
            override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                hideDialogLoading()
                Log.e(TAG, "${e.message}, isNetWorkError=$isNetWorkError")
            }

            override fun onBusinessFail(code: Int, message: String, errorBody: ErrorBody?) {
                hideDialogLoading()
                // Every business failure shows the "account already in use" toast, whatever the
                // code or error body says.
                showToast("帳號已經被使用", Toast.LENGTH_SHORT)
                Log.e("Home", "error code=$code, message=$message, errorBody=$errorBody")
            }
        })
    }

    /**
     * It is an inner class so it can reach the activity's findViewById. v selects the check by its
     * id, and errorView is the label whose visibility is toggled.
     */
    inner class RegisterTextWatcher(private val v: View, private val errorView: View) : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // For example, typing "a" into the name field gives true and hides its label; clearing
            // it gives false and shows the label. A view id not listed here always shows its
            // label.
            val isCurrentFormatCorrect = when (v.id) {
                R.id.etName -> {
                    s?.isNotEmpty() == true // 姓名無制定特別格式
                }
                R.id.etPassword -> {
                    TextUtils.checkPasswordFormat(s)
                }
                R.id.etEmail -> {
                    TextUtils.checkEmailFormat(s)
                }
                R.id.etPhone -> {
                    TextUtils.checkMobileFormat(s)
                }
                else -> false
            }
            if (isCurrentFormatCorrect) {
                errorView.visibility = View.GONE
            } else {
                errorView.visibility = View.VISIBLE
            }
            // The button state is computed from all four fields on every change. Fixing one field
            // enables send only if the other three also pass, and the && chain stops at the first
            // failing check.
            findViewById<Button>(R.id.btnSend).let {
                it.isEnabled = findViewById<EditText>(R.id.etName).text.isNotEmpty()
                    && TextUtils.checkPasswordFormat(findViewById<EditText>(R.id.etPassword).text)
                    && TextUtils.checkEmailFormat(findViewById<EditText>(R.id.etEmail).text)
                    && TextUtils.checkMobileFormat(findViewById<EditText>(R.id.etPhone).text)
            }
        }
    }
}
