/*
 * Shows the sign-in choices on the entry screen: Google sign-in, Facebook sign-in, account login,
 * registration, or skipping login. Both provider flows return through onActivityResult. Google
 * results go to handleSignInResult. Facebook results go to the callback registered in
 * initFacebookSignIn, which fetches the Graph profile in getUserProfile. Each flow then builds a
 * third-party account record and posts it to the backend. On a non-null response, the token and
 * account details are stored in PrefUtils and MainActivity replaces the whole task. The Google
 * client and the Facebook callback manager must be built in onCreate before any click or activity
 * result uses them.
 */
package tw.com.fenretor.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import tw.com.fenretor.R
import tw.com.fenretor.api.ApiService
import tw.com.fenretor.api.ResultObserver
import tw.com.fenretor.api.executeResult
import tw.com.fenretor.api.RetrofitFactory
import tw.com.fenretor.base.BaseActivity
import tw.com.fenretor.model.ErrorBody
import tw.com.fenretor.model.FacebookThirdPartyAccount
import tw.com.fenretor.model.GoogleThirdPartyAccount
import tw.com.fenretor.model.LoginBody
import tw.com.fenretor.model.toRequestBody
import tw.com.fenretor.model.responseBody.LoginResponse
import tw.com.fenretor.ui.activity.account.LoginActivity
import tw.com.fenretor.ui.activity.account.RegisterActivity
import tw.com.fenretor.utils.PrefUtils
import tw.com.renritia.sceneform_utils.AnimUtils

class PortalActivity : BaseActivity() {
    /**
     * Built once in initGoogleSignIn. Its sign-in intent is launched with RC_SIGN_IN, and the
     * answer is read back in onActivityResult.
     */
    private lateinit var mGoogleSignInClient: GoogleSignInClient
    /**
     * Receives every activity result through onActivityResult and dispatches Facebook login
     * outcomes to the callback registered in initFacebookSignIn.
     */
    private lateinit var callbackManager : CallbackManager
    /**
     * These four fields are overwritten each time a Facebook profile arrives. A missing field becomes
     * the literal text "Not exists", not an empty string.
     */
    private var facebookId: String = ""
    private var name: String = ""
    private var email: String = ""
    private var accessToken: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_portal)

        // Both sign-in setups run before the click listeners are attached, because the Google
        // button reads the lateinit client and onActivityResult reads the lateinit callback
        // manager.
        initGoogleSignIn()
        initFacebookSignIn()

        statusBarTranslucent()

        val btnGoogleLogin = findViewById<Button>(R.id.btnLoginByGoogle)
        btnGoogleLogin.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val signInIntent = mGoogleSignInClient.signInIntent
                // The outcome comes back in onActivityResult under RC_SIGN_IN.
                startActivityForResult(signInIntent, RC_SIGN_IN)
            }
        })

        val btnFBLogin = findViewById<Button>(R.id.btnLoginByFB)
        btnFBLogin.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Asks for profile and email read permissions. The outcome reaches the callback
                // from initFacebookSignIn by way of callbackManager in onActivityResult.
                LoginManager.getInstance().logInWithReadPermissions(this@PortalActivity, listOf("public_profile", "email"))
            }
        })

        val btnGoLoginByAcc = findViewById<TextView>(R.id.btnLoginByAccount)
        btnGoLoginByAcc.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@PortalActivity,
                    LoginActivity::class.java)
                // The portal is not finished, so returning from the login screen lands here again.
                startActivity(intent)
                AnimUtils.setAnimation(this@PortalActivity,
                    AnimUtils.AnimType.LEFT_TO_RIGHT)
            }
        })

        val btnRegister = findViewById<Button>(R.id.btnRegister)
        btnRegister.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@PortalActivity,
                    RegisterActivity::class.java)
                // As with account login, the portal stays underneath the registration screen.
                startActivity(intent)
                AnimUtils.setAnimation(this@PortalActivity,
                    AnimUtils.AnimType.LEFT_TO_RIGHT)
            }
        })

        val btnIgnore = findViewById<TextView>(R.id.btnIgnore)
        btnIgnore.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Skipping stores the choice in PrefUtils and finishes the portal, so Back from
                // MainActivity does not come back here.
                PrefUtils.ignoreLogin = true
                val intent = Intent(this@PortalActivity,
                    MainActivity::class.java)
                startActivity(intent)
                finish()
                AnimUtils.setAnimation(this@PortalActivity,
                    AnimUtils.AnimType.FADE_IN_OUT)
            }
        })
    }

    /**
     * Lets the layout extend under the status bar and paints the bar transparent. The translucent
     * flag is cleared and the bar-background flag added so that the explicit statusBarColor takes
     * effect.
     */
    private fun statusBarTranslucent() {
        val w: Window = window
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        w.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        w.statusBarColor = Color.TRANSPARENT
    }

    private fun initGoogleSignIn() {
        // Requesting an ID token for the server client id is what fills account.idToken later, and
        // requestEmail is what fills acct.email.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.server_client_id))
            .requestEmail()
            .build()

        mGoogleSignInClient = GoogleSignIn.getClient(this, gso)
    }

    private fun initFacebookSignIn() {
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult?) {
                Log.d(TAG, "Success Login")
                // Only a success moves on. A cancel is ignored and an error is only logged, so in
                // both cases nothing reaches the backend.
                getUserProfile(loginResult?.accessToken, loginResult?.accessToken?.userId)
            }

            override fun onCancel() {}

            override fun onError(exception: FacebookException) {
                Log.e(TAG, exception.message)
            }
        })
    }

    /**
     * Requests the user's Graph profile for userId asynchronously. Inside the response callback it
     * fills the fields, builds a Facebook account record and hands it to sendFBThirdLoginData.
     */
    fun getUserProfile(token: AccessToken?, userId: String?) {
        // The raw token string is captured before the request is made. A null token becomes the
        // text "null" when it is sent.
        val idToken = token?.token

        val parameters = Bundle()
        // Only id, name and email are read back from the response. The other requested fields are
        // not used.
        parameters.putString("fields", "id, first_name, middle_name, last_name, name, picture, email")
        GraphRequest(token, "/$userId/", parameters, HttpMethod.GET
        ) { response ->
            // A failed request (network error, expired token) has no JSON object: nothing is sent.
            val jsonObject = response.getJSONObject() ?: return@GraphRequest

            accessToken = token.toString()

            if (jsonObject.has("id")) {
                val id = jsonObject.getString("id")
                Log.i("Facebook Id: ", id.toString())
                facebookId = id.toString()
            } else {
                Log.i("Facebook Id: ", "Not exists")
                facebookId = "Not exists"
            }

            if (jsonObject.has("name")) {
                name = jsonObject.getString("name")
                Log.i("Facebook Name: ", name)
            } else {
                Log.i("Facebook Name: ", "Not exists")
                name = "Not exists"
            }

            if (jsonObject.has("email")) {
                email = jsonObject.getString("email")
                Log.i("Facebook Email: ", email)
            } else {
                Log.i("Facebook Email: ", "Not exists")
                email = "Not exists"
            }

            sendFBThirdLoginData(
                FacebookThirdPartyAccount(
                    PrefUtils.LoginType.TYPE_FACEBOOK.value,
                    email,
                    name,
                    facebookId,
                    idToken.toString(),
                    PrefUtils.deviceToken
                )
            )
            // Set as soon as the backend request starts, whatever the backend answers. A
            // successful response sets the same name again.
            PrefUtils.accountNickName = name
        }.executeAsync()
    }

    /**
     * The ID token comes from the completed task, while name, email and id are read from
     * GoogleSignIn's last signed-in account. If that account is null, nothing is sent. A failed or
     * cancelled sign-in throws ApiException, which is only logged.
     */
    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            val account = completedTask.getResult(ApiException::class.java)

            val idToken = account!!.idToken

            val acct = GoogleSignIn.getLastSignedInAccount(this)
            if (acct != null) {
                val personName = acct.displayName
                val personEmail = acct.email
                val personId = acct.id

                Log.i("Google personName: ", personName)
                Log.i("Google personEmail: ", personEmail)
                Log.i("Google personId: ", personId)

                // toString() turns a missing email, name or id into the text "null" in the
                // request.
                sendGoogleThirdLoginData(
                    GoogleThirdPartyAccount(
                    PrefUtils.LoginType.TYPE_GOOGLE.value,
                    personEmail.toString(),
                    personName.toString(),
                    personId.toString(),
                    idToken.toString(),
                        PrefUtils.deviceToken
                    )
                )
                PrefUtils.accountNickName = personName.toString()
            }
        } catch (e: ApiException) {
            Log.w(TAG, "signInResult:failed code=${e.statusCode}")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the Google request code is handled in this branch. Every result, Google's included,
        // is also passed to callbackManager, which is how the Facebook callback fires.
        if (requestCode == RC_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
        }
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Posts the Facebook account to the third-party login endpoint while a loading dialog is
     * shown. Every callback path hides the dialog again.
     */
    private fun sendFBThirdLoginData(loginThirdInfo: FacebookThirdPartyAccount) {
        showDialogLoading()
        val requestBody = LoginBody(loginThirdInfo).toRequestBody()
        RetrofitFactory.createService(ApiService::class.java).postThirdPartyLogin(requestBody)
            .executeResult(object : ResultObserver<LoginResponse?>() {
                override fun onSuccess(result: LoginResponse?) {
                    // A null body only hides the dialog and leaves the user on the portal, with
                    // nothing stored.
                    if (result != null) {
                        PrefUtils.accountName = loginThirdInfo.email
                        PrefUtils.thirdPartyToken = true
                        PrefUtils.accountToken = result.token
                        PrefUtils.accountLoginType = loginThirdInfo.type
                        PrefUtils.accountNickName = loginThirdInfo.name

                        val intent = Intent(
                            this@PortalActivity,
                            MainActivity::class.java
                        )
                        // CLEAR_TASK together with NEW_TASK drops the portal and everything
                        // beneath it, so Back from MainActivity exits instead of returning to
                        // sign-in.
                        intent.flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                        AnimUtils.setAnimation(this@PortalActivity,
                            AnimUtils.AnimType.LEFT_TO_RIGHT
                        )

                        finish()
                    }
                    hideDialogLoading()

                    Log.e(TAG, result.toString())
                }

                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    hideDialogLoading()

                    Log.e(TAG, e.message + ", isNetWorkError=" + isNetWorkError)
                }

                override fun onBusinessFail(
                    code: Int,
                    message: String,
                    errorBody: ErrorBody?
                ) {
                    hideDialogLoading()
                    Log.e("Home", "error code=$code, message=$message, errorBody=$errorBody")
                }
            })
    }

    /**
     * Same request, stored fields and navigation as sendFBThirdLoginData. The two differ only in
     * the account type they take.
     */
    private fun sendGoogleThirdLoginData(loginThirdInfo: GoogleThirdPartyAccount) {
        showDialogLoading()

        val requestBody = LoginBody(loginThirdInfo).toRequestBody()
        RetrofitFactory.createService(ApiService::class.java).postThirdPartyLogin(requestBody)
            .executeResult(object : ResultObserver<LoginResponse?>() {
                override fun onSuccess(result: LoginResponse?) {
                    if (result != null) {
                        PrefUtils.accountName = loginThirdInfo.email
                        PrefUtils.thirdPartyToken = true
                        PrefUtils.accountToken = result.token
                        PrefUtils.accountLoginType = loginThirdInfo.type
                        PrefUtils.accountNickName = loginThirdInfo.name

                        val intent = Intent(
                            this@PortalActivity,
                            MainActivity::class.java
                        )
                        intent.flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                        AnimUtils.setAnimation(this@PortalActivity,
                            AnimUtils.AnimType.LEFT_TO_RIGHT
                        )

                        finish()
                    }
                    hideDialogLoading()

                    Log.e(TAG, result.toString())
                }

                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    hideDialogLoading()

                    Log.e(TAG, e.message + ", isNetWorkError=" + isNetWorkError)
                }

                override fun onBusinessFail(
                    code: Int,
                    message: String,
                    errorBody: ErrorBody?
                ) {
                    hideDialogLoading()
                    Log.e("Home", "error code=$code, message=$message, errorBody=$errorBody")
                }
            })
    }

    companion object {
        private const val TAG = "PortalActivity"
        /**
         * Request code that marks the Google sign-in result in onActivityResult.
         */
        private const val RC_SIGN_IN = 123
    }
}
