/*
 * Sends a password-update request through the presenter's data source and reports the result to
 * the presenter's view, treated as a PasswordView. The request runs on the caller's coroutine
 * context, so invoke must be called from a coroutine. Every view update switches to the main
 * dispatcher. Each result branch ends with progress hidden. A server error body is parsed to pull
 * out one message to show.
 */
package com.miteria.ssolib

import com.google.gson.Gson
import com.miteria.ssolib.Util.ResultWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException
import java.io.IOException
import java.util.HashMap

class PasswordUpdateJob(
    private val presenter: PasswordValidator,
    private val headers: HashMap<String, String?>,
    private val params: HashMap<String, String?>,
    private val newPassword: String?
) {
    suspend fun invoke() {
        // If the presenter has no data source, wrapper is null and falls to the else branch, which
        // only hides progress.
        val wrapper = presenter.dataSource?.let {
            ApiCallHelper.safeApiCall(SsoUpdatePasswordCoroutine(it, params = params, extraParams = headers))
        }


        when (wrapper) {
            is ResultWrapper.Success -> {
                // Progress is hidden before the success callback. A null success value never
                // reaches the view, and a null newPassword is passed as an empty string.
                withContext(Dispatchers.Main) {
                    (presenter.view as PasswordView?)?.hideProgress()
                    wrapper.value?.let {
                        (presenter.view as PasswordView?)?.onPasswordUpdated(it.response, newPassword ?: "")
                    }
                }
            }

            is ResultWrapper.GenericError -> {
                // An error that is not a Throwable shows no message, but progress is still hidden
                // below.
                withContext(Dispatchers.Main) {
                    wrapper.error?.let {
                        val passwordView = presenter.view as PasswordView?
                        if (it is Throwable) {
                            try {
                                // A Throwable that is not an HttpException fails this cast, and a
                                // missing error body fails the !! below. Both land in the last
                                // catch and show the generic error.
                                val responseBody = (it as HttpException).response()?.errorBody()
                                // Unused instance
                                Gson()
                                val jsonObject = JSONObject(responseBody!!.string())
                                // Expects a body such as {"error":{"message":{"password":"Too
                                // short"}}}. Here message must be an object; a string message
                                // throws JSONException.
                                if (jsonObject.has("error")
                                    && jsonObject.getJSONObject("error")
                                        .has("message")
                                ) {
                                    val errorBody =
                                        jsonObject.getJSONObject("error").getJSONObject(
                                            "message"
                                        )
                                    // Only the first key is read, so the example above shows "Too
                                    // short". An empty message object throws, and the last catch
                                    // then shows the generic error.
                                    val key = errorBody.keys().next()
                                    val string = errorBody.optString(key)
                                    passwordView?.showErrorMessage(string)
                                } else {
                                    passwordView?.showGenericError()
                                }
                            } catch (e1: IOException) {
                                e1.printStackTrace()
                                (presenter.view as PasswordView?)?.showGenericError()
                            } catch (e1: JSONException) {
                                e1.printStackTrace()
                                (presenter.view as PasswordView?)?.showGenericError()
                            } catch (e: Exception) {
                                (presenter.view as PasswordView?)?.showGenericError()
                            }

                        }

                    }
                    (presenter.view as PasswordView?)?.hideProgress()
                }
            }

            is ResultWrapper.NetworkError -> {
                withContext(Dispatchers.Main) {
                    (presenter.view as PasswordView?)?.showNoInternetError()
                    (presenter.view as PasswordView?)?.hideProgress()
                }
            }

            else -> {
                withContext(Dispatchers.Main) {
                    (presenter.view as PasswordView?)?.hideProgress()
                }
            }
        }
    }
}
