/*
 * Provides the shared behaviour for the login screens. It shows snackbars and dialogs on the host
 * activity's content view, toggles the LoginActivity progress bar and back button, and wires up
 * Google and Facebook sign-in. setupSocialButtons must run before startFacebookLogin or before
 * signInLauncher is launched, because it sets the enabled flags and creates googleSignInClient and
 * callbackManager. Google results flow through signInLauncher, handleGoogleSignInResult and
 * handleGoogleAccount. Facebook results flow through onActivityResult, callbackManager,
 * facebookCallback and onFacebookTokenReceived. Final outcomes go to the ssOcallback on
 * SSO.activity(), which then finishes the host activity.
 */
package com.miteria.ssolib

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.net.ConnectivityManager
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookAuthorizationException
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.miteria.ssolib.Model.DialogPattern
import com.miteria.ssolib.Model.ssoUi.ModelSsoUI
import com.miteria.ssolib.Util.FileUtils
import com.miteria.ssolib.Util.Logger
import com.miteria.ssolib.ui.activity.base.BaseActivity
import com.miteria.ssolib.ui.activity.login.LoginActivity

abstract class BaseSsoFragment : Fragment(), BaseView {

    /**
     * Holds the most recently shown Snackbar. Each showSnackbar call replaces it, and onDestroy
     * clears it.
     */
    private var snackbar: Snackbar? = null
    /**
     * Holds the dialog currently shown by showDialog. It is used to reject a second dialog while
     * one is visible, and DialogButtonListener dismisses it after a button click.
     */
    private var dialogFragment: SsoDialogFragment? = null


    /**
     * Both flags stay false until setupSocialButtons has found a usable id and configured the
     * matching SDK.
     */
    protected var isGoogleEnabled = false
    protected var isFacebookEnabled = false
    protected var googleSignInClient: GoogleSignInClient? = null
    /**
     * Created only when a Facebook app id is found. While it is null, startFacebookLogin and
     * onActivityResult skip all Facebook handling.
     */
    private var callbackManager: CallbackManager? = null
 /**
  * Registered with LoginManager in setupSocialButtons. Only the token string is passed on, a
  * cancel is only logged, and errors other than FacebookAuthorizationException are ignored.
  */
 private   val facebookCallback: FacebookCallback<LoginResult> =
        object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                // The log line records only that a token arrived, never its value.
                val token = loginResult.accessToken.token
                Logger.d("sso:Facebook token", "token received")
                onFacebookTokenReceived(token)
            }



            override fun onCancel() {
                Logger.d("sso:Facebook ", "oncancel")
            }

            override fun onError(exception: FacebookException) {
                if (exception is FacebookAuthorizationException) {
                    // Authorization errors clear the existing LoginManager session, but only when
                    // a current access token exists.
                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut()

                    }
                }
            }
        }
    /**
     * Registered in the property initializer, so registration happens while the fragment is being
     * created, as the Activity Result API requires. Each result is handed to
     * handleGoogleSignInResult together with this fragment.
     */
    protected val signInLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
       handleGoogleSignInResult(this,result)




    }


    /**
     * Receives the raw Facebook access token string from facebookCallback. The base version does
     * nothing, so subclasses override it to use the token.
     */
    protected open fun onFacebookTokenReceived(token: String) {

    }


    override fun onLoginFinished() {
        // Override this function in fragments.
    }


    override fun onLoginCancelled() {
        // Override this function in fragments.
    }


    /**
     * The base version acts only on a null account, which handleGoogleSignInResult passes after an
     * ApiException. A non-null account is ignored here unless a subclass overrides this method.
     */
    protected open fun handleGoogleAccount(account: GoogleSignInAccount?) {
        if (account != null) {
            // Subclasses handle the signed-in account.
        } else {
            // Handle the case when the Google sign-in account is null
            Toast.makeText(
                requireContext(),
                "Unable to Login",
                Toast.LENGTH_LONG
            )
                .show()
        }
    }

    protected fun hideKeyboard() {
        // Nothing happens when no view has focus, because the window token is taken from the
        // focused view.
        if (requireActivity().currentFocus != null) {
            val inputManager = requireActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE
            ) as InputMethodManager
            inputManager.hideSoftInputFromWindow(requireActivity().currentFocus!!.windowToken, 0)
        }
    }

    /**
     * Reading this property has a side effect: whenever the result is false it also shows a
     * snackbar. A missing permission raises SecurityException, and the property then reports
     * false.
     */
    protected val isNetworkAvailable: Boolean
        get() {
            var connected = false
            try {
                val connMgr = requireActivity().getSystemService(
                    Context.CONNECTIVITY_SERVICE
                ) as ConnectivityManager
                val networkInfo = connMgr.activeNetworkInfo
                connected = networkInfo != null && networkInfo.isConnected
            } catch (e: SecurityException) {
                Logger.e(BASE_FRAGMENT_SSO, "Security exception checking connection: %s", e)
                showMessage(getString(R.string.internet_not_available_check_your_internet_connectivity_and_try_again))
            }
            if (!connected) {
                showMessage(getString(R.string.internet_not_available_check_your_internet_connectivity_and_try_again))
            }
            return connected
        }

    /**
     * Uses the nullable activity, so a detached fragment gets no snackbar instead of an exception.
     */
    override fun showNoInternetError() {
        showSnackbar(
            getString(R.string.internet_not_available_check_your_internet_connectivity_and_try_again),
            activity?.findViewById(android.R.id.content)
        )
    }

    override fun showProgress() {
        // Works only when the host is a LoginActivity whose progressBar is non-null; any other
        // host makes this a no-op.
        if (requireActivity() is LoginActivity) {
            val progressBar = (requireActivity() as LoginActivity).progressBar
            if (progressBar != null) {
                progressBar.visibility = View.VISIBLE
            }
        }
    }

    override fun hideProgress() {
        if (requireActivity() is LoginActivity) {
            val progressBar = (requireActivity() as LoginActivity).progressBar
            if (progressBar != null) {
                progressBar.visibility = View.GONE
            }
        }
    }

    /**
     * The UI model is read from the host's currentSsoUi. If the host is not a BaseActivity,
     * applyUi is never called.
     */
    protected fun applyUiConfig() {
        Logger.e("sso", "basefragment: get ui")
        if (requireActivity() is BaseActivity) {
            val ui = (requireActivity() as BaseActivity).currentSsoUi
            applyUi(ui)
        }
    }

    /** Applies the client's login-screen look; each screen styles its own views. */
    open fun applyUi(ui: ModelSsoUI?) {
    }

    /**
     * Unlike the other message methods, this uses requireActivity, so calling it while detached
     * throws IllegalStateException.
     */
    override fun showMessage(message: String?) {
        showSnackbar(
            message,
            requireActivity().findViewById(android.R.id.content)
        )
    }



    override fun showSnackbarMessage(message: String?) {
        showSnackbar(
            message,
            activity?.findViewById(android.R.id.content)
        )
    }

    override fun showErrorMessage(message: String?) {
        showSnackbar(
            message,
            activity?.findViewById(android.R.id.content)
        )
    }


    override fun showGenericError() {
        showSnackbar(
            getString(R.string.something_went_wrong),
            activity?.findViewById(android.R.id.content)
        )
    }

    /**
     * A null view returns silently. The message must be non-null, because the !! throws
     * NullPointerException otherwise.
     */
    protected fun showSnackbar(message: String?, view: View?) {
        if (view == null) return

        snackbar = Snackbar.make(view, message!!, Snackbar.LENGTH_SHORT)

        snackbar?.run {
            // Colours are resolved from the anchor view's context, so the theme in effect is the
            // host activity's.
            this.view.setBackgroundColor(
                ContextCompat.getColor(
                    view.context,
                    R.color.sso_grey_hint_color
                )
            )
            val textView =
                this.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
            // Allows up to five lines of text so longer messages wrap instead of being cut short.
            textView?.maxLines = 5
            textView?.setTextColor(
                ContextCompat.getColor(
                    view.context,
                    android.R.color.white
                )
            ) // Set text color
            show()
        }
    }

    /**
     * The message is forwarded and the activity finished only when a callback is registered.
     * Otherwise nothing happens and the screen stays open.
     */
    override fun onSsoError(errorMessage: String?) {
        if (!(SSO.activity()?.ssOcallback == null)) {

            SSO.activity()?.ssOcallback?.let {
                it.ErrorMessage(errorMessage)
            }
            activity?.finish()
        }
    }

    override fun onSsoSuccess(
        email: String?,
        accessToken: String?,
        refreshToken: String?
    ) {
        // Delivers the email and both tokens to the registered callback, then finishes the host
        // activity. Without a callback, nothing is delivered and the activity stays open.
        if (!(SSO.activity().ssOcallback == null)) {
            SSO.activity().ssOcallback?.let {
                it.AccessToken(email,accessToken,refreshToken)
            }
            requireActivity().finish()
        }
    }


    /**
     * Casts the host to LoginActivity, so any other host throws ClassCastException.
     */
    override fun forwardLoginOptions(
        hasPassword: Boolean,
        hasWhatsApp: Boolean,
        userName: String?,
        email: String?,
        isEmail: Boolean,
        isPhNo:Boolean
    ) {
        (requireActivity() as LoginActivity).let {
            it.handleVerifyResult(hasPassword, hasWhatsApp, userName, email,isEmail)
        }

    }





    /**
     * The userId is prefixed straight into the message text. Button handling goes through
     * ResetPasswordCallback via the pattern's callback.
     */
    override fun showResetPasswordDialog(userId: String?) {
        showDialog(
            DialogPattern
                .DialogPatternBuilder()
                .setTitle("").setMessage(
                    "$userId Do you want to reset the password?"
                )
                .setPositiveText("Reset Password")
                .setNegativeText("Cancel")
                .setCancelable(true)
                .setCallBack(ResetPasswordCallback(this))
                .build()
        )
    }

    /**
     * A null pattern is ignored. Any exception raised while building or showing the dialog is
     * printed and swallowed, so the caller gets no signal that nothing appeared.
     */
    override fun showDialog(dialogPattern: DialogPattern?) {
        if (dialogPattern == null) {
            return
        }
        try {
            // If a dialog is already visible, the new one is dropped rather than queued.
            if (dialogFragment != null && dialogFragment!!.isVisible) {
                return
            }
            val title = dialogPattern.title
            val message = dialogPattern.message
            val positiveButtonText = dialogPattern.positiveText
            val negativeButtonText = dialogPattern.negativeText
            val listener: SsoDialogFragment.DialogListener =
                DialogButtonListener(dialogPattern, this)
            dialogFragment = SsoDialogFragment(
                title, message, positiveButtonText,
                negativeButtonText, listener
            )

            // Shown through parentFragmentManager under the fixed tag "TAG".
            dialogFragment?.show(parentFragmentManager, "TAG")
        } catch (e: Exception) {
            e.printStackTrace()



        }
    }


    override fun onResume() {

        super.onResume()
        // The back button is hidden when the host's back stack has at most one entry. For example,
        // a count of 1 gives GONE and a count of 2 gives VISIBLE. This check runs on every resume,
        // so it follows pops and pushes.
        if (requireActivity() is LoginActivity) {

            (requireActivity() as LoginActivity).apply {
                val backStackEntryCount = supportFragmentManager.backStackEntryCount
                Logger.e("sso", "backStackEntryCount:$backStackEntryCount")
                backButton?.visibility = (if (supportFragmentManager
                        .backStackEntryCount <= 1
                ) View.GONE else View.VISIBLE)

            }
        }
    }

    /**
     * Runs the pattern's own callback first and then dismisses the fragment's current dialog. It
     * holds the fragment so it can reach dialogFragment.
     */
    private class DialogButtonListener
        (private val pattern: DialogPattern?, private val fragment: BaseSsoFragment) :
        SsoDialogFragment.DialogListener {
        override fun onPositiveClick() {
            // Handle yes button click
            pattern?.commonCallBack?.onPositiveClick()
            fragment.dialogFragment?.dismiss()
        }

        override fun onNegativeClick() {
            // Handle cancel button click
            pattern?.commonCallBack?.onNegativeClick()
            fragment.dialogFragment?.dismiss()
        }
    }

    /**
     * Hides the LoginActivity spinner so it does not stay visible after this fragment is gone,
     * then drops the Facebook and snackbar references.
     */
    override fun onDestroy() {
        if (requireActivity() is LoginActivity) {
            val progressBar = (requireActivity() as LoginActivity).progressBar
            if (progressBar != null) {
                progressBar.visibility = View.GONE
            }
        }
        callbackManager = null
        snackbar = null
        super.onDestroy()
    }



    /**
     * Requires a successful setupSocialButtons. It asks for the public_profile and email
     * permissions, and the result comes back through onActivityResult to facebookCallback.
     */
    fun startFacebookLogin() {
        if (isFacebookEnabled) {
            callbackManager?.let {
                LoginManager.getInstance().logInWithReadPermissions(
                    this, it, listOf("public_profile", "email")
                )
            }

        } else {
            showErrorMessage("Something went wrong,Please try again later")
            Logger.e(BASE_FRAGMENT_SSO, "Face book initialization Error")
        }


    }



    /**
     * Only Facebook results are handled here, because Google sign-in returns through
     * signInLauncher. Any exception is printed and swallowed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            try {
                callbackManager?.let {
                    callbackManager?.onActivityResult(requestCode, resultCode, data)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
    }

     /**
      * Call this once the buttons exist. Each provider is configured independently, and a failure
      * or missing id hides only that provider's button.
      */
     fun setupSocialButtons(googleButton: MaterialButton, facebookButton: MaterialButton) {
        try {
            // The Google web client id comes from SSO.activity() when it is non-empty, otherwise
            // from LocalDataSource's googleId.
            val webClientId: String? = if (!SSO.activity()?.googleId.isNullOrEmpty()) {
                SSO.activity()?.googleId
            } else if (LocalDataSource.getInstance().googleId != null) {
                LocalDataSource.getInstance().googleId
            } else {
                null
            }

            if (webClientId.isNullOrEmpty()) {
                isGoogleEnabled = false
                googleButton.alpha = 0.5f
                googleButton.visibility = View.GONE
                Logger.e("SSO", "google web client id not provided")
            } else {
                // Requests email, profile, an ID token, and a server auth code without forcing a
                // refresh, all using the same web client id.
                val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestProfile()
                    .requestIdToken(webClientId)
                    .requestServerAuthCode(webClientId, false)
                    .build()
                // googleSignInClient is only assigned on this path; it stays null while
                // isGoogleEnabled is false.
                googleSignInClient = GoogleSignIn.getClient(requireContext(), gso)
                isGoogleEnabled = true
            }
        } catch (e: Exception) {
            isGoogleEnabled = false
            googleButton.alpha = 0.5f
            googleButton.visibility = View.GONE
            Logger.e("SSO", "google web client id not provided")
        }

        try {
            // The Facebook app id comes from SSO.activity() when it is non-empty, otherwise from
            // LocalDataSource's idToken value.
            val receivedAppId: String? = if (!SSO.activity()?.facebookId.isNullOrEmpty()) {
                SSO.activity()?.facebookId
            } else if (LocalDataSource.getInstance().idToken != null) {
                LocalDataSource.getInstance().idToken
            } else {
                null
            }

            if (receivedAppId.isNullOrEmpty()) {
                isFacebookEnabled = false
                Logger.e("SSO", "facebook app id not provided")
                facebookButton.alpha = 0.5f
                facebookButton.visibility = View.GONE
            } else {
                // The application id and client token are set before sdkInitialize, so the SDK
                // starts with this configuration.
                FacebookSdk.setApplicationId(receivedAppId)
                FacebookSdk.setClientToken(SSO.activity()?.facebookClientToken)
                FacebookSdk.sdkInitialize(requireActivity().applicationContext)
                callbackManager = CallbackManager.Factory.create()

                // Clears any existing LoginManager session before login, but only when the
                // Facebook app is installed.
                if (FileUtils.isFacebookInstalled(requireActivity())) {
                    LoginManager.getInstance().logOut()
                }

                // The callback is registered on this callbackManager, so results reach
                // facebookCallback only when onActivityResult forwards them to the same instance.
                LoginManager.getInstance().registerCallback(callbackManager, facebookCallback)
                isFacebookEnabled = true
            }
        } catch (e: Exception) {
            isFacebookEnabled = false
            Logger.e("SSO", "facebook app id not provided")
            facebookButton.alpha = 0.5f
            facebookButton.visibility = View.GONE
        }

        // Hides the Facebook button whenever it is disabled, which covers both the missing-id path
        // and the exception path.
        if (!isFacebookEnabled) {
            facebookButton.visibility = View.GONE
        }
    }

     fun applyRippleColor(button: MaterialButton) {

        // Casts the host to BaseActivity, so any other host throws ClassCastException. A missing
        // UI model or hoverColor sets the button's rippleColor to null.
        val ssOinitialization = (requireActivity() as BaseActivity).currentSsoUi
        val rippleColor =
            if (ssOinitialization != null && ssOinitialization.hoverColor != null) {
                ColorStateList.valueOf(ssOinitialization.hoverColor!!.toInt())
            } else {
                null
            }
        button.rippleColor = rippleColor
    }









    companion object {
        private const val BASE_FRAGMENT_SSO = "BASE_FRAGMENTSSO"

        /**
         * Only RESULT_OK with non-null data is processed. A cancelled flow or missing data returns
         * without calling handleGoogleAccount, so no toast appears.
         */
        private fun handleGoogleSignInResult(
            baseSsoFragment: BaseSsoFragment,
            result: ActivityResult
        ) {
            if (result.resultCode == Activity.RESULT_OK) {
                // There are no request codes
                val data = result.data
                if (data != null) {
                    Logger.e("sso", "getting results in activity result fragment")
                    val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                    try {
                        // A successful task yields the account. An ApiException is logged with its
                        // status code and reported as a null account, which the base
                        // handleGoogleAccount turns into a toast.
                        val account = task?.getResult(
                            ApiException::class.java
                        )
                        // Signed in successfully, show authenticated UI.
                        account?.let {
                            baseSsoFragment.handleGoogleAccount(it)
                        }

                    } catch (e: ApiException) {
                        // The ApiException status code indicates the detailed failure reason.
                        // Please refer to the GoogleSignInStatusCodes class reference for more information.
                        Logger.d("SSO", "signInResult:failed code=" + e.statusCode)
                        baseSsoFragment.handleGoogleAccount(null)
                    }
                }
            }
        }
    }



}
