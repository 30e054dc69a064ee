/*
 * Shows a splash layout while two independent things happen. It asks Firebase for the instance ID
 * token and stores it as PrefUtils.deviceToken. After one second it opens MainActivity or
 * PortalActivity.
 */
package tw.com.fenretor.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler

import androidx.appcompat.app.AppCompatActivity

import com.google.firebase.iid.FirebaseInstanceId

import tw.com.fenretor.R
import tw.com.fenretor.utils.PrefUtils
import tw.com.renritia.sceneform_utils.AnimUtils

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // This is in seconds and is taken once at creation. For example, if tsLong is 1000 and the
        // stored expiry is 1200, MainActivity opens. An expiry of 900 or -1 clears the login info
        // and opens PortalActivity, unless ignoreLogin is set.
        val tsLong = System.currentTimeMillis() / 1000

        val firebaseInstanceId = FirebaseInstanceId.getInstance()
        firebaseInstanceId.instanceId.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                return@addOnCompleteListener
            }

            // A failed task leaves the stored token unchanged, while a successful task with no
            // result stores an empty string.
            val token = task.result?.token ?: ""

            PrefUtils.deviceToken = token
        }

        // Navigation does not wait for the token request, so the token may still be unset when the
        // next screen starts.
        Handler().postDelayed({
            val intent = if (PrefUtils.ignoreLogin ||
                (PrefUtils.accountExpireTime != -1L && tsLong < PrefUtils.accountExpireTime)) {
                Intent(this, MainActivity::class.java)
            } else {
                //將Preference中的帳號資訊清空
                PrefUtils.removeAllLoginInfo()
                Intent(this, PortalActivity::class.java)
            }
            startActivity(intent)
            finish()
            AnimUtils.setAnimation(this, AnimUtils.AnimType.FADE_IN_OUT)
        }, 1000)


    }
}
