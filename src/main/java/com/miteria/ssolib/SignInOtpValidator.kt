/*
 * Checks a short input's length, and fills sign-in request headers and query parameters from
 * either the stored SSO model or SSO.activity(). Missing values are reported to the
 * InputValidationView. The class acts as its own CoroutineScope, bound to the main dispatcher.
 */
package com.miteria.ssolib

import kotlinx.coroutines.Dispatchers

import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

class SignInOtpValidator(val view: InputValidationView) : CoroutineScope {

    /**
     * Each instance gets a fresh Job, so its coroutines run on the main thread and can be
     * cancelled together through that Job.
     */
    private val scope: CoroutineContext = Job() + Dispatchers.Main
    val sessionStore: SharedState? = SharedState.Factory2.getInstance()

    fun validateInput(input: String?): Boolean {
        // Valid means non-null, non-empty and at most seven characters: "123456" passes, while ""
        // and "12345678" fail.
        val isValid = !input.isNullOrEmpty() && input.length <= 7

        view.showInputValidation(isValid)
        return isValid
    }

    override val coroutineContext: CoroutineContext
        get() = scope

    /**
     * Returns true when a required SSO.activity() value is missing, after showing its message,
     * with the maps possibly half filled. Returns false once both maps are filled. The
     * stored-model branch never returns true, even when its fields are null.
     */
    fun fillRequestParams(headers: HashMap<String, String?>, queries: HashMap<String, String?>): Boolean {

        if (LocalDataSource.getInstance()?.ssoModel == null) {

            if (SSO.activity()?.sha1 == null) {
                view.showErrorMessage("Sha 1 not Provided")
                return true
            }
            headers.put("X-Certificate-Fingerprint", SSO.activity()?.sha1)

            if (SSO.activity()?.packageName == null) {
                view.showErrorMessage("Package Name not provided")
                return true
            }
            headers.put("X-Package-Name", SSO.activity()?.packageName)

            if (SSO.activity()?.clientid== null) {
                view.showErrorMessage("Client id not provided")
                return true
            }
            queries.put("clientId", SSO.activity()?.clientid)
        } else {
            headers.put(
                "X-Certificate-Fingerprint",
                LocalDataSource.getInstance()?.ssoModel?.certificateFingerprint
            )
            headers.put(
                "X-Package-Name",
                LocalDataSource.getInstance()?.ssoModel?.packageName
            )


            queries.put(
                "clientId",
                LocalDataSource.getInstance()?.ssoModel?.clientId
            )
        }

        return false

    }
}
