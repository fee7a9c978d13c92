/*
 * Sends the mobile update through the repository and passes the outcome to the view on the main
 * dispatcher, hiding progress first in every branch. On success the mobile, code and token go to
 * onMobileVerified. A generic error is read from the HTTP error body and shown as a message, with
 * a generic error as the fallback. A network error shows the no-internet state.
 */
package com.miteria.ssolib

import com.miteria.ssolib.Util.ResultWrapper
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

suspend fun SendVerifyMobileCoroutine(
    verifyLoginMobImpl: VerifyLogMobImpl,
    params: HashMap<String, String?>,
    headers: java.util.HashMap<String, String?>,
    mobile: String,
    code: String,
    token: String
) {
    // A null repository makes the whole response null, which lands in the else branch and only
    // hides progress.
    val originalResponse = verifyLoginMobImpl.repository?.let {
        safeApiCall {
            SsoUpdateMobileCoroutine(it, params, headers)


        }
    }

    when (originalResponse) {
        is ResultWrapper.Success ->
            withContext(Dispatchers.Main) {
                verifyLoginMobImpl.view.hideProgress()
                // A null success value ends with progress hidden and no verified callback.
                originalResponse.value?.let {
                    it.response
                    verifyLoginMobImpl.view.onMobileVerified(mobile, code, token)
                }
            }

        is ResultWrapper.GenericError ->
            withContext(Dispatchers.Main) {
                verifyLoginMobImpl.view.hideProgress()
                // An error that is not a Throwable matches no case, so only progress is hidden.
                when (originalResponse.error) {
                    is Throwable -> {
                        try {
                            // The cast assumes an HTTP error; any other Throwable, a missing body
                            // or an empty message object ends in the generic error below.
                            val code = (originalResponse.error as retrofit2.HttpException).response()
                            // YOUR CUSTOMIZED MESSAGE (if response error body has extra information)
                            val error =
                                code?.errorBody()!!.string()
                            val jsonObj = JSONObject(error.toString())
                            // Expects a body like {"error":{"message":{"mobile":"text"}}}; an
                            // error object without a message key shows nothing.
                            if (jsonObj.has("error")) {
                                val jsonHasError = jsonObj.getJSONObject("error")

                                if (jsonHasError.has("message")) {

                                    val temp = jsonHasError.getJSONObject("message")

                                    if (temp.length() == 0) throw JSONException("Empty message object")
                                    // Only the first key of the message object is used, so the
                                    // example above shows the text under "mobile".
                                    val key: String = temp.keys().next() as String

                                    val value = temp.optString(key)


                                    verifyLoginMobImpl.view.showErrorMessage(value)
                                }

                            } else {
                                verifyLoginMobImpl.view.showGenericError()

                            }


                        } catch (e: IOException) {

                            // IOException comes from reading the error body.
                            e.printStackTrace()
                            verifyLoginMobImpl.view.showGenericError()


                        } catch (e: JSONException) {

                            e.printStackTrace()
                            verifyLoginMobImpl.view.showGenericError()

                        } catch (e: Exception) {
                            verifyLoginMobImpl.view.showGenericError()
                        }
                    }

                }
            }


        is ResultWrapper.NetworkError ->
            withContext(Dispatchers.Main) {
                verifyLoginMobImpl.view.hideProgress()
                verifyLoginMobImpl.view.showNoInternetError()
            }

        else ->{
            withContext(Dispatchers.Main) {
                verifyLoginMobImpl.view.hideProgress()
            }

        }
    }
}
