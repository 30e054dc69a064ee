/*
 * Inflates the account screen, wires each row to an editing, help or contact screen, and on every
 * resume fills the profile texts from PrefUtils. Log-out posts the stored token under a loading
 * dialog; onSuccess, onFailure and onBusinessFail all end in clearLogin, which hides the dialog,
 * wipes the stored login and restarts the task at PortalActivity. A guest's login button takes the
 * same restart path, but without the server call or the wipe.
 */
package tw.com.fenretor.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import tw.com.fenretor.R
import tw.com.fenretor.api.ApiService
import tw.com.fenretor.api.ResultObserver
import tw.com.fenretor.api.RetrofitFactory
import tw.com.fenretor.api.executeResult
import tw.com.fenretor.base.BaseFragment
import tw.com.fenretor.model.ErrorBody
import tw.com.fenretor.model.responseBody.CommonResponse
import tw.com.fenretor.ui.activity.ContactUsActivity
import tw.com.fenretor.ui.activity.HelpActivity
import tw.com.fenretor.ui.activity.PortalActivity
import tw.com.fenretor.ui.activity.account.EditUserProfileActivity
import tw.com.fenretor.utils.PrefUtils
import tw.com.renritia.sceneform_utils.AnimUtils

/**
 * The profile kept in preferences, with rows to edit it, help, contact and log-out. A guest sees
 * a login button instead of the profile.
 */
class AccountFragment : BaseFragment() {

    companion object {
        private const val TAG = "AccountFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_account, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each edit row passes its own EDIT_MODE value, so one activity serves all four fields.
        view.findViewById<View>(R.id.rowEditName).setOnClickListener { editProfile(EditUserProfileActivity.EDIT_NAME) }
        view.findViewById<View>(R.id.rowEditEmail).setOnClickListener { editProfile(EditUserProfileActivity.EDIT_EMAIL) }
        view.findViewById<View>(R.id.rowEditPassword).setOnClickListener { editProfile(EditUserProfileActivity.EDIT_PASSWORD) }
        view.findViewById<View>(R.id.rowEditPhone).setOnClickListener { editProfile(EditUserProfileActivity.EDIT_PHONE) }
        // Every screen opened from a row goes through openScreen, so each one gets the
        // left-to-right animation.
        view.findViewById<View>(R.id.rowHelp).setOnClickListener { openScreen(Intent(requireContext(), HelpActivity::class.java)) }
        view.findViewById<View>(R.id.rowContactUs).setOnClickListener { openScreen(Intent(requireContext(), ContactUsActivity::class.java)) }
        view.findViewById<View>(R.id.rowLogout).setOnClickListener { logout() }
        view.findViewById<View>(R.id.btnLogin).setOnClickListener { toPortal() }
    }

    override fun onResume() {
        super.onResume()
        // Refreshed on every resume, so edits made in EditUserProfileActivity show on return.
        val view = view ?: return
        val isLogin = PrefUtils.checkIsLogin()
        view.findViewById<TextView>(R.id.textNickName).text = PrefUtils.accountNickName
        view.findViewById<TextView>(R.id.textEmail).text = PrefUtils.accountName
        view.findViewById<TextView>(R.id.textPhone).text = PrefUtils.accountPhone
        // Login state picks which one of the account block and the login button is visible; the
        // other is always GONE.
        view.findViewById<View>(R.id.layoutAccount).visibility = if (isLogin) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.btnLogin).visibility = if (isLogin) View.GONE else View.VISIBLE
    }

    /**
     * An expression body, because it only builds the intent and hands it to openScreen.
     */
    private fun editProfile(mode: Int) =
        openScreen(Intent(requireContext(), EditUserProfileActivity::class.java).putExtra(EditUserProfileActivity.EDIT_MODE, mode))

    private fun openScreen(intent: Intent) {
        startActivity(intent)
        AnimUtils.setAnimation(requireActivity(), AnimUtils.AnimType.LEFT_TO_RIGHT)
    }

    /**
     * Tells the server, then clears the stored login whatever the answer, since a token the
     * server rejects is of no further use.
     */
    private fun logout() {
        // The dialog is hidden in clearLogin, which each of the three callbacks below reaches.
        showDialogLoading()
        executeResult(
            RetrofitFactory.createService(ApiService::class.java).postLogout(PrefUtils.accountToken),
            object : ResultObserver<CommonResponse>() {
                // A null body still counts as success, because nothing in the result is read.
                override fun onSuccess(result: CommonResponse?) = clearLogin()

                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    Log.e(TAG, "e=$e, isNetWorkError=$isNetWorkError")
                    clearLogin()
                }

                override fun onBusinessFail(code: Int, message: String, errorBody: ErrorBody?) {
                    Log.e(TAG, "error code=$code, message=$message")
                    clearLogin()
                }
            })
    }

    private fun clearLogin() {
        hideDialogLoading()
        // The stored login is removed before toPortal, so the restarted task finds no token.
        PrefUtils.removeAllLoginInfo()
        toPortal()
    }

    /** Same as the not-logged-in dialog: leave guest mode and restart from the portal. */
    private fun toPortal() {
        // Guest mode is turned off even when the fragment has no activity and no navigation
        // follows.
        PrefUtils.ignoreLogin = false
        val activity = activity ?: return
        val intent = Intent(activity, PortalActivity::class.java)
        // CLEAR_TASK together with NEW_TASK finishes every activity in the current task, so Back
        // cannot return to the logged-in screens.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        AnimUtils.setAnimation(activity, AnimUtils.AnimType.FADE_IN_OUT)
    }
}
