/*
 * Runs the email-verification request through the presenter's repository, then switches to the
 * main thread to report the outcome to the view. A success passes the response and the entered
 * code on, a generic error goes to the presenter's error handler, and a network error shows the
 * offline message. Every branch hides the progress indicator.
 */
package com.miteria.ssolib

import com.miteria.ssolib.Util.ResultWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.HashMap

internal suspend fun callVerify(
    presenter: EmailVerifyPresenter,
    headers: HashMap<String, String?>,
    body: HashMap<String, String?>,
    email: String,
    otp: String
) {
    // Without a repository the result stays null and only the progress is hidden
    val result = presenter.repository2?.let { sp -> ApiCallHelper.safeApiCall { sp.verifyEmail(headers, body) } }
    when (result) {
        is ResultWrapper.Success -> withContext(Dispatchers.Main) {
            presenter.view?.hideProgress()
            // A success carrying a null value only hides the progress and reports nothing.
            result.value?.let {
                presenter.view?.onVerifySuccess(it.response, otp)
            }
        }
        is ResultWrapper.GenericError -> withContext(Dispatchers.Main) {
            (result.error as? Throwable)?.let { EmailVerifyPresenter.handleError(presenter, it, email) }
            // Errors that are not Throwables skip the handler and only hide the progress.
            presenter.view?.hideProgress()
        }
        is ResultWrapper.NetworkError -> withContext(Dispatchers.Main) {
            presenter.view?.showNoInternetError()
            presenter.view?.hideProgress()
        }
        else -> withContext(Dispatchers.Main) { presenter.view?.hideProgress() }
    }
}
