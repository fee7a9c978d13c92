/*
 * Checks the verification code the user types, then sends code checks and resend requests and
 * reports progress and errors to the view. Each request first fills headers and a client id
 * through addSsoHeaders, which reads them from the stored SSO model if there is one and otherwise
 * from SSO.activity(). A request goes no further when a value is missing. The network work runs in
 * coroutines launched in the presenter's own scope.
 */
package com.miteria.ssolib

import kotlinx.coroutines.launch

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.util.HashMap
import kotlin.coroutines.CoroutineContext

class SsoPresenter(val view: VerifyAuthCodeView) :
    CoroutineScope {
    /**
     * A SupervisorJob keeps one failed request from cancelling the scope, so later launches still
     * run, and the work runs on the IO dispatcher.
     */
    private val context = SupervisorJob() + Dispatchers.IO
    val repository: SharedState? = SharedState.Factory2.getInstance()

    override val coroutineContext: CoroutineContext
        get() = context

    fun validateInput(code: String?):Boolean {

        // A code is valid with 1 to 7 characters: "123456" passes, while "", "12345678" or null
        // fails.
        val isValidate = code?.isNotEmpty() == true && code.length <= 7
        view.showCodeValidity(isValidate)
        return isValidate
    }



    /** Fills in the SSO headers and the client id; returns true when a required value is missing. */
    fun addSsoHeaders(headers: HashMap<String, String?>, params: HashMap<String, String?>): Boolean {
        var clientId: String? = null

        // Handle SSO headers
        if (LocalDataSource.getInstance().ssoModel == null) {
            // With no stored model, each value comes from SSO.activity(); the first missing one is
            // shown as an error and ends the call with true, leaving the maps only partly filled.
            if (SSO.activity()?.sha1 != null) {
                headers["X-Certificate-Fingerprint"] = SSO.activity()?.sha1
            } else {
                view.showErrorMessage("Sha 1 not Provided")
                return true // Exit the function
            }

            if (SSO.activity()?.packageName != null) {
                headers["X-Package-Name"] = SSO.activity()?.packageName
            } else {
                view.showErrorMessage("Package Name not provided")
                return true // Exit the function
            }

            if (SSO.activity()?.clientid != null) {
                clientId = SSO.activity()?.clientid
            } else {
                view.showErrorMessage("Client id not provided")
                return true // Exit the function
            }

        } else {
            // With a stored model nothing is checked, so null values can go into the headers and
            // into params.
            LocalDataSource.getInstance().ssoModel
                .let {
                    headers["X-Certificate-Fingerprint"] = it?.certificateFingerprint
                    headers["X-Package-Name"] = it?.packageName
                    clientId = it?.clientId
                }
        }

        // Update params with clientId
        params["clientId" ] = clientId
        return false
    }




    /** Checks [code] for [userId]; the screen hears success() or the service's message. */
    fun verifyCode(code: String, userId: String) {
        val headers = HashMap<String, String?>()
        val params = HashMap<String, String?>()
        if (addSsoHeaders(headers, params)) return
        params["userId"] = userId
        // The code passes through SsoUtils.instance.encrypt before it is put in params.
        params["otp"] = SsoUtils.instance.encrypt(code)
        view.showProgress()
        launch { VerifyCodeRunner(this@SsoPresenter, params, headers).execute() }
    }

    /** Sends a new code to [email]. */
    fun resendCode(email: String) {
        val headers = HashMap<String, String?>()
        val params = HashMap<String, String?>()
        if (addSsoHeaders(headers, params)) return
        params["email"] = email
        view.showProgress()
        launch { RetryAccessCodeRunner(this@SsoPresenter, params, headers, email).execute() }
    }
}
