/*
 * Sends the request built by SsoForgotPasswordCoroutine through ApiCallHelper.safeApiCall on the
 * presenter's repository. It then reports the ResultWrapper outcome to the presenter's view on the
 * main dispatcher, hiding progress first in every branch. A successful response with a body passes
 * the returned user id and the stored email to the view and shows a snackbar. A failed response
 * has its message read from the JSON error body.
 */
package com.miteria.ssolib

import com.miteria.ssolib.Util.ResultWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

class RetryAccessCodeRunner(
    private val owner: SsoPresenter,
    private val params: HashMap<String, String?>,
    private val headers: HashMap<String, String?>,
    private val email: String
) {
    /**
     * View calls are switched to Dispatchers.Main, so the caller's coroutine may run on any
     * dispatcher.
     */
    suspend fun execute() {
        val shared = this@RetryAccessCodeRunner.owner.repository
        // A null repository skips the call and leaves the subject null, so only the else branch
        // matches, and it just hides progress.
        when (val it = shared?.let { repo -> ApiCallHelper.safeApiCall(SsoForgotPasswordCoroutine(repo, this@RetryAccessCodeRunner.params, this@RetryAccessCodeRunner.headers)) }) {
            is ResultWrapper.Success -> {
                withContext(Dispatchers.Main) {
                    this@RetryAccessCodeRunner.owner.view.hideProgress()
                    // A Success carrying a null value stops here, after progress is already
                    // hidden.
                    val response = it.value ?: return@withContext
                    if (response.isSuccessful && response.body() != null) {
                        this@RetryAccessCodeRunner.owner.view.onUserIdReceived(response.body()!!.response.getUserId(), this@RetryAccessCodeRunner.email)
                        this@RetryAccessCodeRunner.owner.view.showSnackbarMessage("We have sent an Verification Email to your email id, use the authentication code in the verification mail")
                        return@withContext
                    }
                    // Reached for an unsuccessful response or a missing body; it expects an error
                    // body shaped like {"error":{"message":"..."}}.
                    try {
                        this@RetryAccessCodeRunner.owner.view.showMessage(JSONObject(response.errorBody()!!.string()).getJSONObject("error").getString("message"))
                    } catch (e: IOException) {
                        e.printStackTrace()
                    } catch (e2: JSONException) {
                        e2.printStackTrace()
                    }
                }
            }
            is ResultWrapper.NetworkError -> withContext(Dispatchers.Main) {
                this@RetryAccessCodeRunner.owner.view.hideProgress()
                this@RetryAccessCodeRunner.owner.view.showNoInternetError()
            }
            is ResultWrapper.GenericError -> withContext(Dispatchers.Main) {
                this@RetryAccessCodeRunner.owner.view.hideProgress()
            }
            else -> withContext(Dispatchers.Main) {
                this@RetryAccessCodeRunner.owner.view.hideProgress()
            }
        }
    }
}
