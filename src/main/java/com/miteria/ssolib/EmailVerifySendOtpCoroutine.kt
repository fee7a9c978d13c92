/*
 * Requests a sign-in one-time code through the presenter's repository and turns the wrapped result
 * into view calls on the main dispatcher. The extension function runs the request through
 * ApiCallHelper.safeApiCall, then branches on the ResultWrapper subtype. The class below only
 * forwards its stored arguments to that function when invoked.
 */
package com.miteria.ssolib

import com.miteria.ssolib.Util.ResultWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun EmailVerifyPresenter.sendSignInOtpVerifyEmail(
    map: HashMap<String, String?>,
    evoMap: HashMap<String, String?>,
    identityType: String,
    shouldOpenNextView: Boolean = false,
) {
    val repos = repository
    // Without a repository no request is made and the result stays null
    val loginData = if (repos != null) {
        ApiCallHelper.safeApiCall(SsoLoginViaOtpCoroutine(repos, map, evoMap))
    } else {
        null
    }
    // Every branch hides progress; a generic error reaches handleError, tagged "sign_in_otp", only
    // when its error is a Throwable.
    when (loginData) {
        is ResultWrapper.GenericError -> withContext(Dispatchers.Main) {
                if (loginData.error is Throwable) {
                    EmailVerifyPresenter.handleError(
                        this@sendSignInOtpVerifyEmail,
                        loginData.error as Throwable,
                        "sign_in_otp"
                    )
                }
                view?.hideProgress()
            }
        is ResultWrapper.NetworkError -> withContext(Dispatchers.Main) {
                view?.hideProgress()
                view?.showNoInternetError()
            }
        is ResultWrapper.Success -> withContext(Dispatchers.Main) {
                view?.hideProgress()
                if (loginData.value != null) {

                    // The identity type is saved as packageName before the OTP screen is shown,
                    // and getInstance() must not return null here.
                    LocalDataSource.getInstance()!!.packageName = identityType

                    view?.hideProgress()
                    loginData.value!!.let { mResponse ->
                        mResponse.response
                        view?.showOtpScreen(identityType)
                        // Navigation happens only when shouldOpenNextView is true; the default
                        // call only shows the OTP screen.
                        if (shouldOpenNextView){ view?.navigateNext()}

                    }


                }
            }
        else -> withContext(Dispatchers.Main) {
                view?.hideProgress()
            }
    }
}

/** Sends a sign-in code to an e-mail address for [presenter]; see [sendSignInOtpVerifyEmail]. */
class EmailVerifySendOtpCoroutine(
    private val presenter: EmailVerifyPresenter,
    private val headers: HashMap<String, String?>,
    private val params: HashMap<String, String?>,
    private val email: String,
    private val isNext: Boolean
) {
    /**
     * headers become map, params become evoMap, and email becomes identityType.
     */
    suspend operator fun invoke() = presenter.sendSignInOtpVerifyEmail(headers, params, email, isNext)
}
