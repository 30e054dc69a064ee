/*
 * Lets a user set a new password using an auth number passed in the launching intent, then signs
 * them in with it. Two password fields are checked on each keystroke by PasswordTextWatcher, which
 * enables the reset button only when the new password passes TextUtils.checkPasswordFormat and the
 * confirmation matches it. Pressing reset posts the auth number and new password. If that
 * succeeds, the stored account name, the new password and the device token are sent as a login. A
 * successful login saves the token and credentials to PrefUtils and opens MainActivity in a fresh
 * task.
 */
package tw.com.fenretor.ui.activity.account

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View

import kotlinx.android.synthetic.main.activity_reset_password.*

import tw.com.fenretor.R
import tw.com.fenretor.api.ApiService
import tw.com.fenretor.api.ResultObserver
import tw.com.fenretor.api.RetrofitFactory
import tw.com.fenretor.api.executeResult
import tw.com.fenretor.base.BaseActivity
import tw.com.fenretor.model.LoginAccount
import tw.com.fenretor.model.LoginBody
import tw.com.fenretor.model.ResetPasswordBody
import tw.com.fenretor.model.responseBody.LoginResponse
import tw.com.fenretor.model.responseBody.ResetPasswordResponse
import tw.com.fenretor.model.toRequestBody
import tw.com.fenretor.ui.activity.MainActivity
import tw.com.fenretor.utils.PrefUtils
import tw.com.fenretor.utils.TextUtils
import tw.com.renritia.sceneform_utils.AnimUtils

class ResetPasswordActivity : BaseActivity() {
    companion object {
        private const val TAG = "ResetPasswordActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_password)

        initView()
        initActionBar()
        initEditTextListener()

        // The watchers run only when text changes, so the button starts disabled until both fields
        // have been typed into and pass.
        btReset.isEnabled = false
    }

    private fun initActionBar() {
        textTitle.text = title
        btnBack.setOnClickListener { finish() }
    }

    private fun initEditTextListener() {
        etNewPassword.addTextChangedListener(PasswordTextWatcher(etNewPassword, textErrNewPassword))
        etCorrectPassword.addTextChangedListener(PasswordTextWatcher(etCorrectPassword, textErrCorrectPassword))
    }

    private fun getNewPassword(): String {
        return etNewPassword.text.toString()
    }

    private fun getCorrectPassword(): String {
        return etCorrectPassword.text.toString()
    }

    private fun initView() {
        // Both fields switch together between masked and plain display, so they always share one
        // visibility state.
        btnShowPW.setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked) {
                etNewPassword.transformationMethod = PasswordTransformationMethod.getInstance()
                etCorrectPassword.transformationMethod = PasswordTransformationMethod.getInstance()
            } else if (isChecked) {
                etNewPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
                etCorrectPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
            }
        }

        btReset.setOnClickListener {
            // A missing "authNumber" extra falls back to 0, which is sent unchanged.
            val resetPasswordBody = ResetPasswordBody(
                intent.getIntExtra("authNumber", 0),
                getNewPassword()
            )

            postResetPassword(resetPasswordBody)
        }

        parentLayout.setOnClickListener { view -> hideKeyboard(view) }
    }

    private fun postResetPassword(requestBody: ResetPasswordBody) {
        val apiService = RetrofitFactory.createService(ApiService::class.java)
        val request = apiService.postResetPassword(requestBody)

        request.executeResult(object : ResultObserver<ResetPasswordResponse>() {
            override fun onSuccess(result: ResetPasswordResponse?) {
                // The login reuses the account name already held in PrefUtils and reads the new
                // password from the field again. It therefore sends whatever the field holds when
                // the reset response arrives.
                PrefUtils.accountName.let {
                    val account = LoginAccount(it, getNewPassword(), PrefUtils.deviceToken)
                    sendLoginData(account)
                }

                Log.e(TAG, result.toString())
            }

            override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                Log.e(TAG, "${e.message}, isNetWorkError=$isNetWorkError")
            }
        })
    }

    private fun sendLoginData(loginInfo: LoginAccount) {
        // The loading dialog covers only the login call, not the reset call before it. Both the
        // success and the failure paths hide it.
        showDialogLoading()
        val body = LoginBody(loginInfo).toRequestBody()
        val apiService = RetrofitFactory.createService(ApiService::class.java)
        val request = apiService.postLogin(body)

        request.executeResult(
            object : ResultObserver<LoginResponse?>() {
                override fun onSuccess(result: LoginResponse?) {
                    // A null result writes no preferences and starts no navigation. Only the
                    // dialog is hidden and the result logged.
                    result?.let {
                        PrefUtils.run {
                            accountPassword = getNewPassword()
                            accountToken = it.token
                            accountLoginType = PrefUtils.LoginType.TYPE_ACCOUNT.value
                            ignoreLogin = true
                        }

                        val intent = Intent(this@ResetPasswordActivity, MainActivity::class.java)
                        // CLEAR_TASK with NEW_TASK empties the back stack, so pressing Back in
                        // MainActivity cannot return to this screen.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(intent)
                        finish()
                    }

                    hideDialogLoading()

                    Log.e(TAG, result.toString())
                }

                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    hideDialogLoading()

                    Log.e(TAG, "${e.message}, isNetWorkError=$isNetWorkError")
                }
            })
    }

    /**
     * Uses the fade animation when this screen finishes.
     */
    override fun finishAnimation() {
        AnimUtils.setAnimation(this, AnimUtils.AnimType.FADE_IN_OUT)
    }

    /**
     * The view id of v picks which check runs. errorView is the label shown while that check
     * fails, and any other id counts as failing.
     */
    inner class PasswordTextWatcher(private val v: View, private val errorView: View) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun afterTextChanged(s: Editable?) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val isFormatOK = when (v.id) {
                R.id.etNewPassword -> TextUtils.checkPasswordFormat(s)
                // This compares both fields' current text, but it runs only when the confirmation
                // field changes. Editing the new password afterwards leaves this field's error
                // label as it was.
                R.id.etCorrectPassword -> getNewPassword() == getCorrectPassword()
                else -> false
            }

            if (isFormatOK) {
                errorView.visibility = View.GONE
                btReset.isEnabled = true
            } else {
                errorView.visibility = View.VISIBLE
                btReset.isEnabled = false
            }

            // This overrides the enable decision made above with a check of both fields. For
            // example, a valid new password typed while the confirmation still differs hides the
            // new-password error but keeps the button disabled.
            btReset.isEnabled = TextUtils.checkPasswordFormat(getNewPassword())
                    && getCorrectPassword() == getNewPassword()
        }
    }
}
