/*
 * Hosts the main screen: a bottom navigation bar that drives the NavController inside
 * nav_host_fragment, a floating scan button, and a background request for the stored account's
 * profile. onCreate builds the views first, then creates the ScanButtonAnimator that the click
 * handler reads. It then sends the profile request, whose success writes the nickname and phone
 * into PrefUtils. The share tab does not navigate; it opens the system document picker for an
 * image. onActivityResult then saves the picked bitmap to a file and starts SharePhotoActivity. A
 * user who skipped login and is not logged in gets a dialog instead of the scanner.
 */
package tw.com.fenretor.ui.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import tw.com.fenretor.R
import tw.com.fenretor.api.ApiService
import tw.com.fenretor.api.ResultObserver
import tw.com.fenretor.api.RetrofitFactory
import tw.com.fenretor.api.executeResult
import tw.com.fenretor.ar.ScanActivity
import tw.com.fenretor.base.BaseActivity
import tw.com.fenretor.model.ErrorBody
import tw.com.fenretor.model.UserAccount
import tw.com.fenretor.ui.widget.AlertDialog
import tw.com.fenretor.utils.AnalyticUtils
import tw.com.fenretor.utils.BitmapUtil
import tw.com.fenretor.utils.PrefUtils
import tw.com.fenretor.utils.ScanButtonAnimator
import tw.com.renritia.sceneform_utils.AnimUtils
import tw.com.renritia.sceneform_utils.AnimUtils.AnimType

class MainActivity : BaseActivity(), BottomNavigationView.OnNavigationItemSelectedListener {
    /**
     * Null until onCreate assigns it. The click handler calls it through ?., so a tap before
     * assignment plays no animation.
     */
    private var scanButtonAnimator: ScanButtonAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        initView()
        scanButtonAnimator = ScanButtonAnimator(this)
        // Sent on every creation with whatever token PrefUtils holds. A business-level rejection
        // reaches onBusinessFail, which only shows a toast.
        getUserProfile(PrefUtils.accountToken)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    private fun initView() {
        val navController = findNavController(R.id.nav_host_fragment)
        val navView = findViewById<BottomNavigationView>(R.id.navView)
        navView.setupWithNavController(navController)
        // This listener replaces the one setupWithNavController installed, so every tap goes
        // through onNavigationItemSelected below.
        findViewById<BottomNavigationView>(R.id.navView).setOnNavigationItemSelectedListener(this)

        findViewById<FloatingActionButton>(R.id.floatingActionButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                scanButtonAnimator?.startBounceAnimation(v, 200)
                // The scanner is blocked only when the user chose to skip login and is still not
                // logged in. Every other user goes straight to ScanActivity.
                if (PrefUtils.ignoreLogin && !PrefUtils.checkIsLogin()) {
                    showNotLoginDialog()
                } else {
                    val intent = Intent(this@MainActivity, ScanActivity::class.java)
                    startActivity(intent)
                    AnimUtils.setAnimation(this@MainActivity, AnimType.BOTTOM_TO_UP)
                }
                // Analytics are recorded on every tap, including taps that end in the login
                // dialog.
                AnalyticUtils.sendFreq(AnalyticUtils.scanFreq)
                AnalyticUtils.sendTimeStamp(AnalyticUtils.scanTime)
            }
        })
    }

    private fun getUserProfile(token: String) {
        executeResult(
            RetrofitFactory.createService(ApiService::class.java).postUserProfile(token),
            object : ResultObserver<UserAccount?>() {
                override fun onSuccess(result: UserAccount?) {
                    // A null result leaves the stored nickname and phone unchanged, and a null
                    // phone is stored as an empty string.
                    if (result != null) {
                        PrefUtils.accountNickName = result.name
                        PrefUtils.accountPhone = result.phone ?: ""
                    }
                    Log.e(TAG, "$result")
                }

                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    Log.e(TAG, e.message + ", isNetWorkError=" + isNetWorkError)
                }

                override fun onBusinessFail(code: Int, message: String, errorBody: ErrorBody?) {
                    // The user stays on this screen and the stored profile is left as it was.
                    showToast("登入憑證過期，請重新登入", Toast.LENGTH_SHORT)
                }
            })
    }


    private fun showNotLoginDialog() {
        AlertDialog.getBuilder(this)
            .setTitle(getString(R.string.text_dialog_not_login_title))
            .setContent(getString(R.string.text_dialog_not_login_content))
            .setPositiveButtonText(getString(R.string.text_button_login_now))
            .setNegativeButtonText(getString(R.string.text_button_login_late))
            .setPositiveClickListener(object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    // ignoreLogin is cleared first, so the scan button stops routing to this
                    // dialog. The CLEAR_TASK and NEW_TASK flags drop this activity from the task,
                    // so Back cannot return here.
                    PrefUtils.ignoreLogin = false
                    val intent = Intent(this@MainActivity, PortalActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                    AnimUtils.setAnimation(this@MainActivity, AnimType.FADE_IN_OUT)
                }
            }).build().show()
    }
    /**
     * Returning true marks the tapped item as selected. Home, favorite and account navigate to the
     * destination with the same id, and any other id is refused.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val navController = findNavController(R.id.nav_host_fragment)
        return when (item.itemId) {
            R.id.navigation_home -> {
                navController.navigate(R.id.navigation_home)
                true
            }
            R.id.navigation_favorite -> {
                navController.navigate(R.id.navigation_favorite)
                true
            }
            R.id.navigation_share -> {
                val intent =  Intent(Intent.ACTION_OPEN_DOCUMENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "image/*"
                startActivityForResult(Intent.createChooser(intent,null), RESULT_FROM_ALBUM)
                // Returning false keeps the previously selected tab highlighted, since this item
                // only launches the picker.
                false
            }
            R.id.navigation_account -> {
                navController.navigate(R.id.navigation_account)
                true
            }
            else -> {
                false
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful pick under RESULT_FROM_ALBUM is handled. A cancelled picker or null
        // data does nothing.
        if (requestCode == RESULT_FROM_ALBUM && resultCode == Activity.RESULT_OK) {
            data?.data?.apply{
                val bitmap = BitmapUtil.getBitmapFromUri(this@MainActivity, this)
                val intent = Intent(this@MainActivity, SharePhotoActivity::class.java)
                // The bitmap is written to a file named myPhoto before SharePhotoActivity starts.
                // The Intent itself carries no image or extras.
                BitmapUtil.saveBitmap2file(this@MainActivity, bitmap!!, "myPhoto")
                startActivity(intent)
            }
        }
    }

    override fun finishAnimation() {
        AnimUtils.setAnimation(this, AnimType.UP_TO_BOTTOM)
    }

    companion object {
        private const val TAG = "MainActivity"
        /**
         * Request code that onActivityResult matches to recognize the image picker's reply.
         */
        private const val RESULT_FROM_ALBUM = 2

    }
}
