/*
 * Runs the SSO login request and turns its result into view updates on the main thread. The
 * extension wraps SsoLoginCoroutine in ApiCallHelper.safeApiCall and hands a success to
 * handleLoginResponse. For a generic error it parses the HTTP error body into ErrorResponse and
 * uses it to pick one of four verify-or-add dialogs or a plain error message. A network error
 * cancels the login and shows the no-internet error, and anything else, including the null result
 * when no session store is given, goes to handleLoginError. The small class below bundles a
 * presenter with its two maps so that invoke can make the call later.
 */
package com.miteria.ssolib

import com.google.gson.Gson
import com.miteria.ssolib.Model.DialogPattern
import com.miteria.ssolib.Model.ErrorResponse
import com.miteria.ssolib.Model.LoginResponse
import com.miteria.ssolib.Util.ResultWrapper
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

internal suspend fun SsoBasePresenter<*>.ssoLoginCoroutine2(
    sessionStoreNew: SharedState?,
    requestParams: HashMap<String, String?>,
    path: HashMap<String, String?>
) {

    // A null session store skips the request and leaves response null, which only the else branch
    // matches.
    val response = sessionStoreNew?.let {
        ApiCallHelper.safeApiCall(
            SsoLoginCoroutine(
                it, requestParams, path
            )
        )
    }
    when (response) {
        is ResultWrapper.Success -> withContext(Dispatchers.Main) {
            handleLoginResponse(response.value as LoginResponse)
        }
        is ResultWrapper.GenericError -> withContext(Dispatchers.Main) {
            val error = response.error
            // An error that is not a Throwable shows nothing and does not call onLoginCancelled.
            if (error is Throwable) {
                var errorResponse: ErrorResponse? = null
                try {
                    // a throwable that is not an HttpException fails this cast and lands in the generic catch
                    errorResponse = Gson().fromJson(
                        (error as HttpException).response()?.errorBody()?.string(), ErrorResponse::class.java
                    )
                } catch (e: IOException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    println("Exception $e")
                }
                // errorResponse stays null when the cast or the parsing failed, and Gson also
                // returns null for a null body, so all these cases show the generic error.
                if (errorResponse != null) {
                    if (errorResponse.error != null) {
                        // Error codes are matched ignoring case, so "EMAIL_UNVERIFIED" takes this
                        // branch too.
                        if (errorResponse.error.equals("email_unverified", true)) {
                            // The title takes the first non-empty value of errorDescription and
                            // message; for example an empty errorDescription with message "Verify
                            // first" gives "Verify first", and when both are missing or empty the
                            // fixed fallback is used.
                            val title =
                                if (errorResponse.errorDescription != null && errorResponse.errorDescription!!.isNotEmpty()) errorResponse.errorDescription!! else if (errorResponse.message != null && errorResponse.message!!.isNotEmpty()) errorResponse.message!! else "Email/Mobile id not verified"
                            val userId = errorResponse.userId
                            val email = errorResponse.email
                            val dialogPattern = DialogPattern.DialogPatternBuilder()
                                .setTitle(title)
                                .setMessage("Please verify your email id ")
                                .setNegativeText("Cancel")
                                .setPositiveText("Verify now")
                                .setCancelable(true)
                                .setCallBack(EmailVerifyCallback(this@ssoLoginCoroutine2, userId, email))
                                .build()
                            view?.showDialog(dialogPattern)
                        } else if (errorResponse.error.equals("mobile_unverified", true)) {
                            // Unlike the email case, this branch and the next two check only for
                            // null, so an empty errorDescription becomes an empty title.
                            var title = "Email/Mobile not verified"
                            if (errorResponse.errorDescription != null) title =
                                errorResponse.errorDescription!!
                            else if (errorResponse.message != null) title = errorResponse.message!!
                            val userId = errorResponse.userId
                            val mobile = errorResponse.mobile_number
                            // The number's country code is written to the shared LocalDataSource's
                            // redirectUri before the dialog is shown.
                            LocalDataSource.getInstance().redirectUri = errorResponse.mobile_country_code
                            val dialogPattern = DialogPattern.DialogPatternBuilder()
                                .setTitle(title)
                                .setMessage("Please verify your mobile number")
                                .setPositiveText("Verify now")
                                .setNegativeText("Cancel")
                                .setCancelable(true)
                                .setCallBack(MobileVerifyCallback(this@ssoLoginCoroutine2, userId, mobile))
                                .build()
                            view?.showDialog(dialogPattern)
                        } else if (errorResponse.error.equals("mobile_nil", true)) {
                            var title = "Email/Mobile not verified"
                            if (errorResponse.errorDescription != null) title =
                                errorResponse.errorDescription!!
                            else if (errorResponse.message != null) title = errorResponse.message!!
                            val userId = errorResponse.userId
                            val dialogPattern = DialogPattern.DialogPatternBuilder()
                                .setTitle(title)
                                .setMessage("Add your mobile number and complete verification")
                                .setPositiveText("Add now")
                                .setNegativeText("Cancel")
                                .setCancelable(true)
                                .setCallBack(AddMobileCallback(this@ssoLoginCoroutine2, userId))
                                .build()
                            view?.showDialog(dialogPattern)
                        } else if (errorResponse.error.equals("email_nil", true)) {
                            var title = "Email/Mobile not verified"
                            if (errorResponse.errorDescription != null) title =
                                errorResponse.errorDescription!!
                            else if (errorResponse.message != null) title = errorResponse.message!!
                            val userId = errorResponse.userId
                            val dialogPattern = DialogPattern.DialogPatternBuilder()
                                .setTitle(title)
                                .setMessage("Add your email id and complete verification")
                                .setPositiveText("Add now")
                                .setNegativeText("Cancel")
                                .setCancelable(true)
                                .setCallBack(AddEmailCallback(this@ssoLoginCoroutine2, userId))
                                .build()
                            view?.showDialog(dialogPattern)
                        } else if (errorResponse.errorDescription != null) view?.showErrorMessage(errorResponse.errorDescription)
                        else if (errorResponse.message != null) view?.showErrorMessage(errorResponse.message)
                    } else view?.showGenericError()
                } else view?.showGenericError()
                // This runs after every Throwable outcome, including after a dialog was shown; an
                // unmatched code with neither errorDescription nor message shows nothing but still
                // reaches this call.
                view?.onLoginCancelled()
            }

        }

        is ResultWrapper.NetworkError -> withContext(Dispatchers.Main) {
            view?.onLoginCancelled()
            view?.showNoInternetError()
        }

        else -> withContext(Dispatchers.Main) {
            // Reached for any other result, including the null response from a missing session
            // store; the fresh Throwable carries no detail and false is passed as the second
            // argument.
            handleLoginError(Throwable(), false);
        }
    }
}

/** The password or code sign-in of [presenter], with its result handling. */
class SsoLoginCoroutine2(
    private val presenter: SsoBasePresenter<*>,
    private val headers: HashMap<String, String?>,
    private val params: HashMap<String, String?>
) {
    /**
     * Forwards presenter.repository as the session store, with headers as the request parameters
     * and params as the path map, in that order; the call suspends until the result has been shown
     * on the main thread.
     */
    suspend operator fun invoke() = presenter.ssoLoginCoroutine2(presenter.repository, headers, params)
}
