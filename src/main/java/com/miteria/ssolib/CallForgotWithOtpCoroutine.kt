/*
 * Runs one forgot-password request built from the presenter's sessionStore, params and
 * extraParams, through ApiCallHelper.safeApiCall. It then maps the ResultWrapper onto the
 * presenter's view. Every branch switches to Dispatchers.Main and calls hideProgress before any
 * other view call, so run must be called from a coroutine and may be started off the main thread.
 */
package com.miteria.ssolib

import com.miteria.ssolib.Util.ResultWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/**
 * Sends the forgot-password request with OTP and reports the outcome to the
 * presenter's view, hiding the progress indicator on the main thread.
 */
class CallForgotWithOtpCoroutine(
    private val presenter: SignInOtpValidator,
    private val params: HashMap<String, String?>,
    private val extraParams: HashMap<String, String?>,
    private val keepSignedIn: Boolean
) {
    suspend fun run() {
        // Without a repository there is no result and the request ends like an unknown outcome
        val repository = presenter.sessionStore
        val result = if (repository == null) null else ApiCallHelper.safeApiCall(SsoForgotPasswordCoroutine(repository, params, extraParams))

        // A null result, or any wrapper type not matched below, takes the else branch, which only
        // hides the progress indicator.
        when (result) {
            is ResultWrapper.NetworkError -> withContext(Dispatchers.Main) {
                presenter.view.hideProgress()
                presenter.view.showNoInternetError()
            }
            is ResultWrapper.GenericError -> {
                withContext(Dispatchers.Main) {
                    presenter.view.hideProgress()
                    presenter.view.showGenericError()
                }
            }
            is ResultWrapper.Success -> {
                withContext(Dispatchers.Main) {
                    presenter.view.hideProgress()
                    val res = result.value
                    // A Success holding a null response only hides the progress, with no other
                    // view callback.
                    if (res != null) {
                        // Success needs both isSuccessful and a non-null body; the userId passed
                        // on is still null when the body has no response object.
                        if (res.isSuccessful && res.body() != null) {
                            // keepSignedIn is passed through unchanged from the constructor.
                            presenter.view.onForgotSuccess(res.body()?.response?.userId, keepSignedIn)
                        } else {
                            try {
                                // The error body is read as JSON shaped like
                                // {"error":{"message":"..."}}. A missing key raises JSONException,
                                // which is only printed, so the user sees no message.
                                val error = JSONObject(res.errorBody()!!.string())
                                val msg = error.getJSONObject("error").getString("message")
                                presenter.view.showErrorMessage(msg)
                            } catch (e: IOException) {
                                e.printStackTrace()
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
            else -> withContext(Dispatchers.Main) {
                presenter.view.hideProgress()
            }
        }
    }
}
