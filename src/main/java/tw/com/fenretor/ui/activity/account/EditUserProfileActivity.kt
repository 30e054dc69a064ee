/*
 * Lets the user change one profile field (name, email or phone) or the password, picked by the int
 * extra under EDIT_MODE. onCreate reads that extra into mode, sets the title, and shows or hides
 * the form widgets for that mode. It pre-fills etBox1 from PrefUtils and then wires the listeners.
 * The single-field modes save through btnSave and patchUserProfile; password mode saves through
 * btnSavePassword and patchUserPassword. A successful save writes the new value back to PrefUtils
 * and finishes, and mode is the shared state that the watcher, request builder and callbacks all
 * branch on.
 */
package tw.com.fenretor.ui.activity.account

import android.content.Intent
import android.os.Bundle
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

import tw.com.fenretor.R
import tw.com.fenretor.api.ApiService
import tw.com.fenretor.api.ResultObserver
import tw.com.fenretor.api.executeResult
import tw.com.fenretor.api.RetrofitFactory
import tw.com.fenretor.base.BaseActivity
import tw.com.fenretor.model.EditUserBody
import tw.com.fenretor.model.toRequestBody
import tw.com.fenretor.model.UserEmail
import tw.com.fenretor.model.UserName
import tw.com.fenretor.model.UserPassword
import tw.com.fenretor.model.UserPhone
import tw.com.fenretor.model.responseBody.CommonResponse
import tw.com.fenretor.utils.PrefUtils
import tw.com.fenretor.utils.TextUtils

class EditUserProfileActivity : BaseActivity() {

    /**
     * Holds -1 until onCreate copies the intent extra; afterwards it should be one of
     * EDIT_NAME..EDIT_PHONE, and any other value falls into the else branches below.
     */
    private var mode = -1

    companion object {
        private const val TAG = "EditUserProfileActivity"
        /**
         * Intent extra key; callers must put one of the four EDIT_* ints under it, because a
         * missing extra reads back as -1.
         */
        const val EDIT_MODE = "EDIT_USER_PROFILE_MODE"
        const val EDIT_NAME = 1
        const val EDIT_EMAIL = 2
        const val EDIT_PASSWORD = 3
        const val EDIT_PHONE = 4
    }

    /**
     * Re-checks etBox1 on every keystroke and enables btnSave only when the text fits the current
     * mode; password mode yields false, but btnSave is hidden in that mode anyway.
     */
    inner class EditTextWatcher : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Name needs any non-empty text, while email and phone need TextUtils' format checks
            // to pass, so a name of a single space still enables saving.
            val enabled = when (mode) {
                EDIT_NAME -> !findViewById<EditText>(R.id.etBox1).text.isNullOrEmpty()
                EDIT_EMAIL -> TextUtils.checkEmailFormat(findViewById<EditText>(R.id.etBox1).text)
                EDIT_PHONE -> TextUtils.checkMobileFormat(findViewById<EditText>(R.id.etBox1).text)
                else -> false
            }
            findViewById<Button>(R.id.btnSave).isEnabled = enabled
        }

        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_user_profile)
        // Returns -1 when the caller did not supply EDIT_MODE.
        mode = intent.getIntExtra(EDIT_MODE, -1)
        // finish() only asks for the activity to close, so the setup below still runs with mode
        // -1: the title falls back to app_name and the extra fields are hidden.
        if (mode == -1) finish()
        setAppTitle(mode)
        // setMode fills etBox1 before initEditTextListener attaches the watcher, so the pre-filled
        // value does not fire onTextChanged; btnSave keeps its layout state until the first edit.
        setMode(mode)
        initEditTextListener()
        setButton()

        // Must run after setAppTitle, because it copies the activity title that setAppTitle has
        // just set into the custom header.
        initActionBar()
    }

    private fun initActionBar() {
        val textTitle = findViewById<TextView>(R.id.textTitle)
        textTitle.text = title

        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            finish()
        }
    }

    private fun setAppTitle(mode: Int) {
        // Unknown modes fall back to the app name, so the header is never blank.
        val appTitle = when (mode) {
            EDIT_NAME -> getString(R.string.title_edit_name)
            EDIT_EMAIL -> getString(R.string.title_edit_email)
            EDIT_PASSWORD -> getString(R.string.title_edit_password)
            EDIT_PHONE -> getString(R.string.title_edit_phone)
            else -> getString(R.string.app_name)
        }
        title = appTitle
    }

    /**
     * Configures the shared layout per mode; email pre-fills from PrefUtils.accountName, the same
     * key the email save path writes.
     */
    private fun setMode(mode: Int) {
        when (mode) {
            EDIT_EMAIL -> {
                setField1Text(
                    getString(R.string.text_label_mail),
                    getString(R.string.text_label_hint_mail),
                    PrefUtils.accountName
                )
            }
            EDIT_NAME -> {
                setField1Text(
                    getString(R.string.text_label_name),
                    getString(R.string.text_label_hint_name),
                    PrefUtils.accountNickName
                )
            }
            EDIT_PHONE -> {
                setField1Text(
                    getString(R.string.text_label_phone),
                    getString(R.string.text_label_hint_phone),
                    PrefUtils.accountPhone
                )
            }
            // Password mode starts etBox1 empty and masked, reveals the new/confirm fields, the
            // show-password toggle and the forgot link, and swaps btnSave for btnSavePassword.
            EDIT_PASSWORD -> {
                setField1Text(
                    getString(R.string.text_label_current_password),
                    getString(R.string.text_label_hint_password),
                    ""
                )
                with(findViewById<TextView>(R.id.textLabel2)) {
                    visibility = View.VISIBLE
                    text = getString(R.string.text_label_new_password)
                }
                with(findViewById<TextView>(R.id.textLabel3)) {
                    visibility = View.VISIBLE
                    text = getString(R.string.text_label_confirm_new_password)
                }
                with(findViewById<EditText>(R.id.etBox1)) {
                    this.transformationMethod = PasswordTransformationMethod.getInstance()
                }
                with(findViewById<EditText>(R.id.etBox2)) {
                    visibility = View.VISIBLE
                }
                with(findViewById<EditText>(R.id.etBox3)) {
                    visibility = View.VISIBLE
                }
                with(findViewById<ToggleButton>(R.id.btnShowPW)) {
                    visibility = View.VISIBLE
                }
                with(findViewById<TextView>(R.id.tvForgotPassword)) {
                    visibility = View.VISIBLE
                }
                with(findViewById<Button>(R.id.btnSave)) {
                    visibility = View.GONE
                }
                with(findViewById<Button>(R.id.btnSavePassword)) {
                    visibility = View.VISIBLE
                }
            }
        }
        // Only the password mode uses the second and third fields
        if (mode != EDIT_PASSWORD) {
            with(findViewById<TextView>(R.id.textLabel2)) {
                visibility = View.GONE
            }
            with(findViewById<TextView>(R.id.textLabel3)) {
                visibility = View.GONE
            }
            with(findViewById<EditText>(R.id.etBox2)) {
                visibility = View.GONE
            }
            with(findViewById<EditText>(R.id.etBox3)) {
                visibility = View.GONE
            }
            with(findViewById<TextView>(R.id.tvForgotPassword)) {
                visibility = View.GONE
            }
        }
    }

    private fun setButton() {
        // Shows the cursor when the finger lifts; returning false leaves the touch unconsumed, so
        // the EditText still takes focus and places the caret.
        findViewById<EditText>(R.id.etBox1).setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    findViewById<EditText>(R.id.etBox1).isCursorVisible = true
                }
            }
            false
        }
        findViewById<EditText>(R.id.etBox2).setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    findViewById<EditText>(R.id.etBox2).isCursorVisible = true
                }
            }
            false
        }
        findViewById<EditText>(R.id.etBox3).setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    findViewById<EditText>(R.id.etBox3).isCursorVisible = true
                }
            }
            false
        }
        // Sends etBox1's text exactly as typed, without trimming, and sendEditUserProfile decides
        // from mode which field it fills.
        findViewById<Button>(R.id.btnSave).setOnClickListener {
            val value = findViewById<EditText>(R.id.etBox1).text.toString()
            sendEditUserProfile(value)
        }
        // Unchecked masks all three boxes and checked shows them as plain text; the boxes change
        // together, including any that are hidden in the current mode.
        findViewById<ToggleButton>(R.id.btnShowPW).setOnCheckedChangeListener { button, isChecked ->
            if (!isChecked) {
                findViewById<EditText>(R.id.etBox1).transformationMethod =
                    PasswordTransformationMethod.getInstance()
                findViewById<EditText>(R.id.etBox2).transformationMethod =
                    PasswordTransformationMethod.getInstance()
                findViewById<EditText>(R.id.etBox3).transformationMethod =
                    PasswordTransformationMethod.getInstance()
            } else if (isChecked) {
                findViewById<EditText>(R.id.etBox1).transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
                findViewById<EditText>(R.id.etBox2).transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
                findViewById<EditText>(R.id.etBox3).transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
            }

        }
        findViewById<TextView>(R.id.tvForgotPassword).setOnClickListener {
            val intent = Intent(this, ForgetPasswordActivity::class.java)
            startActivity(intent)
        }

        // Tapping empty background hides the keyboard and the cursors, which the touch listeners
        // above turn back on.
        findViewById<ConstraintLayout>(R.id.parentLayout).setOnClickListener {
            hideKeyboard(it)
            findViewById<EditText>(R.id.etBox1).isCursorVisible = false
            findViewById<EditText>(R.id.etBox2).isCursorVisible = false
            findViewById<EditText>(R.id.etBox3).isCursorVisible = false
        }

        // Checks run in order: the new-password format first, then equality with the confirmation,
        // and only then the request. For example, a valid new password with a different
        // confirmation shows the mismatch toast and sends nothing. The current password in etBox1
        // is not checked here.
        findViewById<Button>(R.id.btnSavePassword).setOnClickListener {
            if (TextUtils.checkPasswordFormat(getNewPassword())) {
                // toString() compares only the typed characters of the two Editables.
                if (getNewPassword().toString() == getCorrectPassword().toString()) {
                    val oldPw = findViewById<EditText>(R.id.etBox1).text.toString()
                    val newPw = findViewById<EditText>(R.id.etBox2).text.toString()
                    val newPwConfirm = findViewById<EditText>(R.id.etBox3).text.toString()
                    sendChangePassword(oldPw, newPw, newPwConfirm)
                } else {
                    showToast("與新密碼不符", Toast.LENGTH_SHORT)
                }
            } else {
                showToast("新密碼格式錯誤", Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * Sets the label, hint and starting text of the first field, which is the only field used
     * outside password mode.
     */
    private fun setField1Text(label: String, hint: String, value: String) {
        findViewById<TextView>(R.id.textLabel1).text = label
        findViewById<EditText>(R.id.etBox1).hint = hint
        findViewById<EditText>(R.id.etBox1).setText(value)
    }

    private fun sendEditUserProfile(value: String) {
        // Shows the loading dialog; both callbacks below hide it again.
        showDialogLoading()
        // Only the three single-field modes map to a body; any other mode sends
        // EditUserBody(null).
        val profileData = when (mode) {
            EDIT_NAME -> UserName(value)
            EDIT_PHONE -> UserPhone(value)
            EDIT_EMAIL -> UserEmail(value)
            else -> null
        }
        val body = EditUserBody(profileData).toRequestBody()
        executeResult(
            RetrofitFactory.createService(ApiService::class.java)
                .patchUserProfile(PrefUtils.accountToken, body),
            object : ResultObserver<CommonResponse>() {
                // Any non-null response counts as success: the sent value is cached in PrefUtils
                // so the next visit pre-fills it, and the screen closes. A null response shows the
                // failure toast and keeps the screen open for retry.
                override fun onSuccess(result: CommonResponse?) {
                    if (result != null) {
                        when (mode) {
                            EDIT_NAME -> PrefUtils.accountNickName = value
                            EDIT_PHONE -> PrefUtils.accountPhone = value
                            EDIT_EMAIL -> PrefUtils.accountName = value
                        }
                        showToast("修改成功", Toast.LENGTH_SHORT)
                        finish()
                    } else showToast("修改失敗", Toast.LENGTH_SHORT)
                    hideDialogLoading()
                    Log.e(TAG, result.toString())
                }

                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    showToast("修改失敗", Toast.LENGTH_SHORT)
                    hideDialogLoading()
                    Log.e(TAG, e.message + ", isNetWorkError=" + isNetWorkError)
                }
            }
        )
    }

    /**
     * Wraps the current, new and confirmation passwords into one EditUserBody and PATCHes it with
     * the stored account token.
     */
    private fun sendChangePassword(oldPw: String, newPw: String, newPwConfirm: String) {
        showDialogLoading()
        val body = EditUserBody(
            UserPassword(
                oldPw,
                newPw,
                newPwConfirm
            )
        ).toRequestBody()
        executeResult(
            RetrofitFactory.createService(ApiService::class.java)
                .patchUserPassword(PrefUtils.accountToken, body),
            object : ResultObserver<CommonResponse>() {
                // On a non-null response, also compares the current password the user typed with
                // the locally stored PrefUtils.accountPassword. For example, stored "a1" with
                // typed "a2" shows the wrong-old-password toast and leaves the stored value
                // unchanged. Only on a match does it store newPw and finish.
                override fun onSuccess(result: CommonResponse?) {
                    hideDialogLoading()
                    if (result != null) {
                        if (PrefUtils.accountPassword != oldPw)
                            Toast.makeText(this@EditUserProfileActivity, "舊密碼錯誤", Toast.LENGTH_SHORT).show()
                        else {
                            Toast.makeText(this@EditUserProfileActivity, "修改成功", Toast.LENGTH_SHORT).show()
                            PrefUtils.accountPassword = newPw
                            finish()
                        }
                    } else Toast.makeText(this@EditUserProfileActivity, "修改失敗", Toast.LENGTH_SHORT).show()
                    Log.e(TAG, result.toString())
                }

                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    Toast.makeText(this@EditUserProfileActivity, "修改失敗", Toast.LENGTH_SHORT).show()
                    hideDialogLoading()
                    Log.e(TAG, e.message + ", isNetWorkError=" + isNetWorkError)
                }
            }
        )
    }

    /**
     * Only etBox1 gets the watcher; the password fields are validated at click time in the
     * btnSavePassword handler instead.
     */
    private fun initEditTextListener() {
        findViewById<EditText>(R.id.etBox1).addTextChangedListener(EditTextWatcher())
    }

    /**
     * Returns etBox2's live Editable, so later typing changes what the caller holds.
     */
    private fun getNewPassword(): Editable {
        return findViewById<EditText>(R.id.etBox2).text
    }

    /**
     * Returns etBox3's text, the field that setMode labels as the new-password confirmation.
     */
    private fun getCorrectPassword(): Editable {
        return findViewById<EditText>(R.id.etBox3).text
    }
}
