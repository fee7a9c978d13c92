/*
 * Sends a password-change request through ApiCallHelper.safeApiCall and passes the wrapped outcome
 * to the validator's view on the main thread. On success, it hides progress and shows the
 * response. On a generic error whose error is a Throwable, it reads the HTTP error body into
 * ErroResponse and picks a message to show. On a network error, it shows the no-internet error.
 * Any other result, including null, only hides progress.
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
import java.util.HashMap

suspend fun changePassCoroutine(resetPassImpl: PasswordValidator,params: HashMap<String, String?>,extraParams: HashMap<String, String?>) {
    // If dataSource is null, the let block is skipped and the result is null, so the when falls
    // through to the else branch.
    val changePassCoroutine: ResultWrapper<ModelChangePass?>? =  resetPassImpl.dataSource?.let {
        ApiCallHelper.safeApiCall(
            ChangePassCoroutine2(
                it,
                params,
                extraParams
            )
        )
    }

    when(changePassCoroutine){
        is ResultWrapper.Success -> {
            withContext(Dispatchers.Main) {
                resetPassImpl.view!!.hideProgress()
                resetPassImpl.view!!.showResult(changePassCoroutine.value?.response, "")
            }
        }
        is ResultWrapper.GenericError -> {
            withContext(Dispatchers.Main) {
                resetPassImpl.view!!.hideProgress()
                // When error is null or not a Throwable, only progress is hidden and no message is
                // shown.
                if (changePassCoroutine.error != null && changePassCoroutine.error is Throwable) {
                    val throwable = changePassCoroutine.error as Throwable
                    var errorResponse: ErroResponse? = null
                    var message: String? = null
                    try {
                        // A throwable that is not an HttpException fails this cast and is caught
                        // by the Exception handler, which leaves errorResponse null.
                        val errorBody =
                            (throwable as HttpException).response()?.errorBody()?.string()
                        errorResponse = Gson().fromJson(
                            errorBody,
                            ErroResponse::class.java
                        )
                    } catch (e: IOException) {
                        e.printStackTrace()
                        resetPassImpl.view?.showGenericError()
                    } catch (ex: Exception) {
                        resetPassImpl.view?.showGenericError()
                    }
                    if (errorResponse != null) {
                        // Precedence is otp, then error, then "Invalid Request"; a body that has
                        // both otp and error set therefore shows the otp text.
                        message = if (errorResponse.error != null && errorResponse.error.message != null) {
                            if (errorResponse.error.message.otp != null) {
                                errorResponse.error.message.otp
                            } else if (errorResponse.error.message.error != null) {
                                errorResponse.error.message.error
                            } else {
                                "Invalid Request"
                            }
                        } else {
                            "Invalid Request"
                        }
                        resetPassImpl.view!!.showMessage(message)
                    } else {
                        // Reached whenever parsing left errorResponse null, including after either
                        // catch block has run.
                        resetPassImpl.view?.showGenericError()
                    }
                }
            }
        }
        is ResultWrapper.NetworkError -> {
            // Runs on Main and hides the loading indicator before showing the no-internet error.
            withContext(Dispatchers.Main) {
                resetPassImpl.view?.hideProgress()
                resetPassImpl.view?.showNoInternetError()
            }
        }
        else -> {
            withContext(Dispatchers.Main) {
                resetPassImpl.view!!.hideProgress()
            }
        }
    }
}
