/*
 * Collects a six-digit verification code through six single-character fields, sends it with the
 * stored account name to the server, and on success opens the password-reset screen with the code.
 * onCreate wires the step button, the back and resend links, and gives each field a PinTextWatcher
 * and a PinOnKeyListener. These move focus forward as digits are typed and backward on delete, and
 * enable the step button only when all six fields hold text. authNumber joins the fields into an
 * Int, or returns null if any field is empty, and getValidCode posts that number and colours every
 * field by the reply. editTexts must be assigned before the listeners are built, because each
 * PinTextWatcher reads its size in init.
 */
package tw.com.fenretor.ui.activity.account

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import tw.com.fenretor.R
import tw.com.fenretor.api.ApiService
import tw.com.fenretor.api.ResultObserver
import tw.com.fenretor.api.RetrofitFactory
import tw.com.fenretor.api.executeResult
import tw.com.fenretor.base.BaseActivity
import tw.com.fenretor.model.VerificationCodeBody
import tw.com.fenretor.model.responseBody.VerificationCodeResponse
import tw.com.fenretor.utils.PrefUtils
import tw.com.renritia.sceneform_utils.AnimUtils

/**
 *
 * 驗證碼畫面
 */
class VerificationCodeActivity : BaseActivity() {

    private lateinit var editTexts: ArrayList<EditText>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_verification_code)

        // The title shows the email only when the extra is present and non-empty; otherwise the
        // layout's own title text stays.
        intent.getStringExtra("USER_EMAIL").let {
            if (!it.isNullOrEmpty()){
                findViewById<TextView>(R.id.textTitle).text =
                    String.format(getString(R.string.text_label_send_to_email_address), it)
            }
        }


        findViewById<Button>(R.id.btStep).setOnClickListener {
            // A null from authNumber means at least one field is empty, so the error label is
            // shown and no request is sent.
            authNumber()?.let { authVerificationNumber ->
                val requestBody = VerificationCodeBody(PrefUtils.accountName, authVerificationNumber)
                getValidCode(requestBody)
            } ?: run {
                findViewById<TextView>(R.id.textErrVerification).visibility = View.VISIBLE
            }
        }

        findViewById<TextView>(R.id.textReSendCode).setOnClickListener {
            finish()
        }

        findViewById<ImageView>(R.id.home).setOnClickListener {
            finish()
        }


        // the six single-digit fields of the pin code
        editTexts = arrayListOf(
            findViewById(R.id.edCodeDigit1),
            findViewById(R.id.edCodeDigit2),
            findViewById(R.id.edCodeDigit3),
            findViewById(R.id.edCodeDigit4),
            findViewById(R.id.edCodeDigit5),
            findViewById(R.id.edCodeDigit6),
        )

        // Each listener keeps its field's index and uses it to reach the neighbouring fields in
        // editTexts.
        editTexts.forEachIndexed { index, editText ->
            editText.addTextChangedListener(PinTextWatcher(index))
            editText.setOnKeyListener(PinOnKeyListener(index))
        }



    }




    private fun getValidCode(requestBody : VerificationCodeBody){
        RetrofitFactory
            .createService(ApiService::class.java)
            .postValidCode(requestBody)
            .executeResult(object : ResultObserver<VerificationCodeResponse>(){

                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {

                    Log.e(TAG, "${e.message}" + ", isNetWorkError=" + isNetWorkError)
                }

                override fun onSuccess(result: VerificationCodeResponse?) {

                    // On a true status, every field returns to the normal background and the error
                    // label hides before navigating. authNumber is read again from the fields
                    // here, so the value passed on is whatever they hold when the reply arrives.
                    // On a false status, every field gets the error background instead.
                    if (result?.status!!) {
                        editTexts.forEach {editText ->
                            editText.setBackgroundResource(R.drawable.bg_edt_selector)
                        }
                        findViewById<TextView>(R.id.textErrVerification).visibility = View.GONE

                        val intent = Intent(this@VerificationCodeActivity, ResetPasswordActivity::class.java)
                        intent.putExtra("authNumber", authNumber())
                        startActivity(intent)
                        AnimUtils.setAnimation(this@VerificationCodeActivity, AnimUtils.AnimType.LEFT_TO_RIGHT)
                    } else {
                        editTexts.forEach {editText ->
                            editText.setBackgroundResource(R.drawable.bg_edt_error_code)
                        }
                        findViewById<TextView>(R.id.textErrVerification).visibility = View.VISIBLE
                    }

                    Log.e(TAG, "$result")
                }
            })
    }



    /**
     * Reads the six fields by id rather than through editTexts. Example: fields holding 1, 2, 3,
     * 4, 5 and 6 join to "123456", which gives 123456.
     */
    private fun authNumber(): Int? {

        val digit1=   findViewById<EditText>(R.id.edCodeDigit1).text.toString()
        val digit2=   findViewById<EditText>(R.id.edCodeDigit2).text.toString()
        val digit3=   findViewById<EditText>(R.id.edCodeDigit3).text.toString()
        val digit4=   findViewById<EditText>(R.id.edCodeDigit4).text.toString()
        val digit5=   findViewById<EditText>(R.id.edCodeDigit5).text.toString()
        val digit6=   findViewById<EditText>(R.id.edCodeDigit6).text.toString()


        return if((digit1.isNotEmpty()) and (digit2.isNotEmpty()) and (digit3.isNotEmpty())and
            (digit4.isNotEmpty())and (digit5.isNotEmpty()) and (digit6.isNotEmpty()) ) {
            "$digit1$digit2$digit3$digit4$digit5$digit6".toInt()
        }else{
            null
        }

    }

    inner class PinTextWatcher(private val currentIndex: Int) : TextWatcher {

        /**
         * isFirst and isLast are fixed at construction from the index; with six fields, only index
         * 0 is first and only index 5 is last.
         */
        private var isFirst = false
        private var isLast = false
        private var newTypedString = ""

        init {
            if (currentIndex == 0)
                this.isFirst = true
            else if (currentIndex == editTexts.size - 1)
                this.isLast = true
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        /**
         * Keeps only the characters this edit inserted. For example, typing "7" into a field
         * holding "3" gives start 1 and count 1, so "7"; a deletion gives "". The button's enabled
         * state is recomputed on every change.
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            newTypedString = s.subSequence(start, start + count).toString().trim { it <= ' ' }
            val allFilled =editTexts.all {
                it.text.toString().isNotEmpty()
            }
            val bt = findViewById<Button>(R.id.btStep)
            bt.isEnabled = allFilled
        }

        /**
         * Writes back at most one character, so a newly typed digit replaces the old one. The
         * watcher is removed around setText because setText would otherwise call this watcher
         * again. One character moves focus on, and an empty result moves it back.
         */
        override fun afterTextChanged(s: Editable) {

            var text = newTypedString
            if (text.length > 1) {
                text = text[0].toString()
            }
            editTexts.get(currentIndex).removeTextChangedListener(this)
            editTexts.get(currentIndex).setText(text)
            editTexts.get(currentIndex).setSelection(text.length)
            editTexts.get(currentIndex).addTextChangedListener(this)

            if (text.length == 1)
                moveToNext()
            else if (text.isEmpty())
                moveToPrevious()
        }

        /**
         * On the last field, focus does not move. Once all fields are filled, focus is cleared and
         * the keyboard is hidden.
         */
        private fun moveToNext() {
            if (!isLast)
                editTexts.get(currentIndex + 1).requestFocus()
            if (isAllEditTextsFilled && isLast) {
                editTexts.get(currentIndex).clearFocus()
                hideKeyboard()
            }

        }

        private fun moveToPrevious() {

            if (!isFirst)
                editTexts.get(currentIndex - 1).requestFocus()
        }

        /**
         * Unlike the check in onTextChanged, this one trims, so a field holding only whitespace
         * counts as empty.
         */
        private val isAllEditTextsFilled: Boolean
            get() {
                editTexts.forEach { editText ->
                    if (editText.text.toString().trim { it <= ' ' }.isEmpty())
                        return false
                }
                return true
            }

        private fun hideKeyboard() {
            if (currentFocus != null) {
                val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
            }
        }
    }

    inner class PinOnKeyListener(private val currentIndex: Int) : View.OnKeyListener {

        /**
         * Handles delete on a field that is already empty, where no text change fires and the
         * watcher cannot move focus. Returning false lets the field still handle the key itself.
         */
        override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                if (editTexts.get(currentIndex).text.toString().isEmpty()) {
                    //if current is empty, move focus to the previous EditText
                    if (currentIndex != 0)
                        editTexts.get(currentIndex - 1).requestFocus()
                }
            }
            return false
        }
    }

    companion object {
        /**
         * Tag used by the Log.e calls in getValidCode.
         */
        private const val TAG = "VerificationCodeActivity"
    }
}
