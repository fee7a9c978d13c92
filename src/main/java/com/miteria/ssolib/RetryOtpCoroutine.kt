/*
 * Launches a coroutine in the validator's scope that asks again for an OTP through the
 * forgot-password call and reports the outcome to the validator's view on the main thread. Every
 * result branch first hides progress. Only a successful response with a body saves the returned
 * user id and shows the sent-OTP message, while a failed response shows the server's error
 * message.
 */
package com.miteria.ssolib

import com.miteria.ssolib.Model.ForgotPass.ModelForgotPass
import com.miteria.ssolib.Util.ResultWrapper
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

fun SignInOtpValidator.retryOtpCoroutine(
    sessionStoreNew: SharedState?,
    requestParams: HashMap<String, String?>,
    requestHeaders: HashMap<String, String?>) = launch {
    // With no session store the call is skipped and response stays null, so only the else branch
    // runs and it just hides progress.
    val response = sessionStoreNew?.let {
        ApiCallHelper.safeApiCall(
            SsoForgotPasswordCoroutine(
                it, requestParams, requestHeaders
            )
        )
    }
    when (response) {
        is ResultWrapper.Success -> withContext(Dispatchers.Main) {
            this@retryOtpCoroutine.view?.hideProgress()

            val response = (response.value as retrofit2.Response<*>?)
            // A null Retrofit response leaves the view with progress hidden and nothing else
            // shown.
            if (response != null) {
                if (response.isSuccessful &&
                    response.body() != null
                ) {
                    val modelForgotPass =
                        response.body() as ModelForgotPass?
                    val userId = modelForgotPass!!.response.userId
                    this@retryOtpCoroutine.view?.saveUserId(userId)
                    this@retryOtpCoroutine.view?.showMessage("An OTP has been sent as an SMS to your phone number")

                } else {
                    try {
                        val string = response.errorBody()!!.string()
                        val jObjError = JSONObject(string)
                        // The error body must be JSON shaped like {"error":{"message":...}}; an
                        // unreadable body or any other shape is only logged, so the user sees no
                        // message.
                        val string2 = jObjError.getJSONObject("error").getString("message")
                        this@retryOtpCoroutine.view?.showLoginError(string2)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        }
        is ResultWrapper.GenericError -> withContext(Dispatchers.Main) {
            this@retryOtpCoroutine.view?.hideProgress()
        }
        is ResultWrapper.NetworkError -> withContext(Dispatchers.Main) {
            this@retryOtpCoroutine.view?.hideProgress()
            this@retryOtpCoroutine.view?.showNoInternetError()
        }

        else -> withContext(Dispatchers.Main) {
            this@retryOtpCoroutine.view?.hideProgress()
        }
    }
}
