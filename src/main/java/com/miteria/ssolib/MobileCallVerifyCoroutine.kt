/*
 * Sends the mobile verification request through ApiCallHelper.safeApiCall using the presenter's
 * repository3, then turns the wrapped result into view calls. Each branch switches to
 * Dispatchers.Main before it touches the view, so the request can run on any dispatcher. The view
 * is reached only through safe calls, so a detached view just skips those calls.
 */
package com.miteria.ssolib

import com.miteria.ssolib.Util.ResultWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the mobile verification call and reports the outcome to the presenter's view; every branch
 * calls hideProgress on the main dispatcher.
 */
suspend fun mobileCallVerifyCoroutine(
    presenter: MobileVerificationImpl,
    requestParams: HashMap<String, String?>,
    requestHeaders: HashMap<String, String?>,
    mobileNumber: String,
    otp: String
) {
    // A null repository3 makes result null, so no request is sent and control falls to the else
    // branch.
    val result = presenter.repository3?.let { repo ->
        ApiCallHelper.safeApiCall {
            repo.postVerifyMobile(
                requestParams,
                requestHeaders
            )
        }
    }

    when (result) {
        is ResultWrapper.Success -> {
            withContext(Dispatchers.Main) {
                presenter.view?.hideProgress()

                // A Success with a null value still hides progress, but it reports no success.
                result.value?.let { value ->
                    val response = value.response
                    presenter.view?.onVerifySuccess(response, otp)
                }
            }
        }

        is ResultWrapper.NetworkError -> {
            withContext(Dispatchers.Main) {
                presenter.view?.hideProgress()
                presenter.view?.showNoInternetError()
            }
        }

        is ResultWrapper.GenericError -> {
            withContext(Dispatchers.Main) {
                val error = result.error
                if (error is Throwable) {
                    // handleRequestError runs before hideProgress. An error that is not a
                    // Throwable only hides progress.
                    presenter.handleRequestError(error, mobileNumber)
                }
                presenter.view?.hideProgress()
            }
        }

        // No repository or an unknown result: just stop the loading state
        else -> {
            withContext(Dispatchers.Main) {
                presenter.view?.hideProgress()
            }
        }
    }
}
