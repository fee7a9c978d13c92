/*
 * Sends the OTP login request built from the shared state, headers and params through
 * ApiCallHelper.safeApiCall, then switches to the main thread to update impl.view according to the
 * result type. A success calls onOtpSignInSuccess with the caller's phone, country code and
 * callSignup flag. A generic error is parsed for a server message, and a network error shows the
 * no-internet error. When impl.sharedState is null no request is made and response is null, which
 * falls to the else branch.
 */
package com.miteria.ssolib

import com.google.gson.Gson
import com.miteria.ssolib.Util.ResultWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException
import java.io.IOException

/**
 * Runs the OTP sign-in request and routes each result to the view; hideProgress runs on the main
 * thread in every branch.
 */
suspend fun callSignInOtp(
    impl: SignInOtpImpl,
    paramsLogin: HashMap<String, String?>,
    headers: HashMap<String, String?>,
    phone: String,
    countryCode: String,
    callSignup : Boolean) {
    val response = impl.sharedState?.let {
        ApiCallHelper.safeApiCall(
            SsoLoginViaOtpCoroutine(
                it,
                headers,
                paramsLogin
            ))
    }

    when (response) {
        is ResultWrapper.Success -> {
            withContext(Dispatchers.Main) {
                impl.view?.hideProgress()
                // The success callback runs only when the wrapped value is non-null; a null value
                // just hides the progress.
                response.value?.let {
                    impl.view?.onOtpSignInSuccess(phone, countryCode,callSignup)
                }
            }
        }
        is ResultWrapper.GenericError -> {
            withContext(Dispatchers.Main) {
                impl.view?.hideProgress()
                if (response.error is Throwable) {
                    try {

                        // A non-HTTP error fails this cast, and a missing error body fails body!!;
                        // both are caught by the last catch, so no message is shown.
                        val httpException: HttpException = response.error as HttpException
                        val body: ResponseBody? = httpException.response()?.errorBody()
                        var errString = ""
                        errString = body!!.string()

                        val gson: Gson = Gson()
                        val jsonObject = JSONObject(errString)
                        if (jsonObject.has("error")) {
                            val responseObj = jsonObject.getJSONObject("error")
                            if (responseObj.has("message")) {
                                val messageField = responseObj.getJSONObject("message")
                                // The message is an object keyed by some field, and the value of
                                // its first key is shown: {"error":{"message":{"phone":"Invalid
                                // number"}}} gives "Invalid number". An empty message object makes
                                // next() throw, which also ends in the last catch.
                                val errorMesg =
                                    messageField.optString(messageField.keys().next())
                                impl.view?.showErrorMessage(errorMesg)
                            }
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e: Exception) {

                    }


                }
            }
        }
        is ResultWrapper.NetworkError -> {
            withContext(Dispatchers.Main) {
                impl.view?.hideProgress()
                impl.view?.showNoInternetError()
            }
        }
        else -> {
            withContext(Dispatchers.Main) {
                impl.view?.hideProgress()
            }
        }
    }
}
