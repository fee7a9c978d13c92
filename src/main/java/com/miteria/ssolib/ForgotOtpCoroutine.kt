/*
 * Sends an OTP verification request through ApiCallHelper.safeApiCall and turns the ResultWrapper
 * outcome into calls on the validator's view. Each branch switches to Dispatchers.Main, because
 * Android views may only be touched on the main thread, and hides the progress indicator before
 * anything else. On error, the HTTP error body is parsed with Gson to choose the message shown.
 */
package com.miteria.ssolib

import com.google.gson.Gson
import com.miteria.ssolib.Model.ModelChangePass.ErroResponse
import com.miteria.ssolib.Util.ResultWrapper
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class ForgotOtpCoroutine(private val verifyOtp: SignInOtpValidator, private val params: HashMap<String, String?>, private val headers: HashMap<String, String?>) {
    suspend fun verify() {

        // If sessionStore is null, no request is made and the result is null, which falls through
        // to the final else branch.
        val genericResponse = verifyOtp.sessionStore?.run {
            ApiCallHelper.safeApiCall(VerifyOtpRequest(this, params, headers))
        }
        when (genericResponse) {

            is ResultWrapper.GenericError -> {

                withContext(Dispatchers.Main) {
                    verifyOtp.view.hideProgress()
                    if (genericResponse.error is Throwable) {
                        val error: Throwable = genericResponse.error as Throwable
                        var errorRes: ErroResponse? = null
                        try {
                            // A Throwable that is not an HttpException fails this cast and lands
                            // in the generic catch, so errorRes stays null.
                            val response = (error as HttpException).response()
                            val json: String? = response?.errorBody()?.string()
                            errorRes = Gson().fromJson(json, ErroResponse::class.java)
                        } catch (e: IOException) {
                            e.printStackTrace()
                        } catch (ex: Exception) {
                        }

                        // Prefers the OTP field message, then the general error message, and uses
                        // "Invalid Request" when neither exists or parsing failed.
                        var errorMsg =  errorRes?.error?.message?.otp ?:
                        errorRes?.error?.message?.error?: "Invalid Request"

                        verifyOtp.view.showErrorMessage(errorMsg)

                    }
                }
            }

            is ResultWrapper.NetworkError -> withContext(Dispatchers.Main) {
                verifyOtp.view.hideProgress()
                verifyOtp.view.showNoInternetError()
            }

            is ResultWrapper.Success -> {

                withContext(Dispatchers.Main) {
                    verifyOtp.view.hideProgress()
                    if (genericResponse.value != null) {
                        // Any non-null value reaches success, whatever its response field holds.
                        when(genericResponse.value?.response) {
                            else -> {
                                verifyOtp.view.success()
                            }
                        }
                    }
                }
            }

            else -> {
                // Also reached when sessionStore was null.
                withContext(Dispatchers.Main) {
                    verifyOtp.view.hideProgress()
                }
            }
        }
    }
}
