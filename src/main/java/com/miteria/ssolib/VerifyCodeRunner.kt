/*
 * Sends the request built by VerifyOtpRequest through ApiCallHelper.safeApiCall and reports the
 * ResultWrapper outcome to the presenter's view on the main dispatcher, hiding progress first in
 * every branch. Any non-null Success value counts as success. A GenericError is read as an
 * HttpException whose error body Gson parses into ErroResponse, and the most specific message is
 * shown. Anything unparseable falls back to the generic error.
 */
package com.miteria.ssolib

import com.google.gson.Gson
import com.miteria.ssolib.Model.ModelChangePass.ErroResponse
import com.miteria.ssolib.Model.ModelChangePass.ModelChangePass
import com.miteria.ssolib.Util.ResultWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.io.IOException

class VerifyCodeRunner(
    private val owner: SsoPresenter,
    private val params: HashMap<String, String?>,
    private val headers: HashMap<String, String?>
) {
    suspend fun execute() {
        val shared = this@VerifyCodeRunner.owner.repository
        // A null repository skips the call and leaves the subject null, so it lands in the else
        // branch.
        when (val it = shared?.let { repo -> ApiCallHelper.safeApiCall(VerifyOtpRequest(repo, this@VerifyCodeRunner.params, this@VerifyCodeRunner.headers)) }) {
            is ResultWrapper.Success -> {
                withContext(Dispatchers.Main) {
                    this@VerifyCodeRunner.owner.view.hideProgress()
                    // Only nullness is checked; success() is called without reading the response
                    // content.
                    val it2: ModelChangePass? = it.value
                    if (it2 != null) {
                        it2.response
                        this@VerifyCodeRunner.owner.view.success()
                    }
                }
            }
            is ResultWrapper.NetworkError -> withContext(Dispatchers.Main) {
                this@VerifyCodeRunner.owner.view.hideProgress()
                this@VerifyCodeRunner.owner.view.showNoInternetError()
            }
            is ResultWrapper.GenericError -> withContext(Dispatchers.Main) {
                this@VerifyCodeRunner.owner.view.hideProgress()
                val error = it.error
                // A non-Throwable error shows nothing beyond hiding progress.
                if (error is Throwable) {
                    try {
                        val it3 = error
                        // A Throwable that is not an HttpException fails this cast, and a null
                        // errorBody() fails the !!; the Exception handler below catches both and
                        // shows the generic error.
                        val errorBody = (it3 as HttpException).response()?.errorBody()!!.string()
                        val resp = Gson().fromJson(errorBody, ErroResponse::class.java)
                        if (resp != null) {
                            if (resp.error != null && resp.error!!.message != null) {
                                // message.otp wins over message.error; for example, otp "Invalid
                                // code" with error also set shows "Invalid code".
                                if (resp.error!!.message!!.otp != null) {
                                    this@VerifyCodeRunner.owner.view.showMessage(resp.error!!.message!!.otp)
                                    return@withContext
                                } else if (resp.error!!.message!!.error == null) {
                                    this@VerifyCodeRunner.owner.view.showGenericError()
                                    return@withContext
                                } else {
                                    this@VerifyCodeRunner.owner.view.showMessage(resp.error!!.message!!.error)
                                    return@withContext
                                }
                            }
                            // Reached when error or its message is null.
                            this@VerifyCodeRunner.owner.view.showGenericError()
                        } else {
                            this@VerifyCodeRunner.owner.view.showGenericError()
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                        this@VerifyCodeRunner.owner.view.showGenericError()
                    } catch (e2: Exception) {
                        this@VerifyCodeRunner.owner.view.showGenericError()
                    }
                }
            }
            else -> withContext(Dispatchers.Main) {
                this@VerifyCodeRunner.owner.view.hideProgress()
            }
        }
    }
}
