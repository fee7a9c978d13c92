/*
 * Sends an email update through the presenter's repository via safeApiCall, then maps the wrapped
 * result to view calls on Dispatchers.Main. On a failure it reads the HTTP error body as JSON of
 * the form error, then message, then first key, and shows that value. Any parsing failure ends in
 * showGenericError. Most branches use view!!, so a view that is gone when the result arrives
 * throws there. Only the NetworkError branch uses safe calls.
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

/**
 * Sends the email update and, on success, records loginId in LocalDataSource.
 */
suspend fun sendVerifyEmailCoroutine(
    presenter: EmailValidationPresenter,
    requestParams: HashMap<String, String?>,
    requestHeaders: HashMap<String, String?>,
    loginId: String,
    otp: String
) {
    // A null repository leaves result null, which sends no request and takes the else branch.
    val result = presenter.repository?.let { repo ->
        ApiCallHelper.safeApiCall {
            repo.updateEmail(
                requestParams,
                requestHeaders
            )
        }
    }

    when (result) {
        is ResultWrapper.Success -> {
            withContext(Dispatchers.Main) {
                presenter.view!!.hideProgress()

                val responseData = result.value

                if (responseData != null) {
                    val response = responseData.response

                    presenter.view!!.onVerifySuccess(loginId, otp)
                    // loginId is stored as LocalDataSource's packageName only after the view has
                    // been told of success. If getInstance returns null, nothing is stored.
                    LocalDataSource.getInstance()?.packageName = loginId
                }
            }
        }

        is ResultWrapper.NetworkError -> {
            // Stops the loading state and reports the missing connection on the main dispatcher.
            withContext(Dispatchers.Main) {
                presenter.view?.hideProgress()
                presenter.view?.showNoInternetError()
            }
        }

        is ResultWrapper.GenericError -> {
            withContext(Dispatchers.Main) {
                presenter.view!!.hideProgress()
                val error = result.error
                // An error that is not a Throwable leaves the view with progress hidden and no
                // message.
                if (error is Throwable) {
                    // Reads the server's error body and shows its first message, if any
                    try {
                        // A non-HTTP Throwable fails this cast with ClassCastException. A missing
                        // body fails at the !! below with a NullPointerException. The final
                        // Exception catch turns both into a generic error.
                        val body = (error as HttpException).response()?.errorBody()
                        val str = body!!.string()

                        //Convert String to Json Object
                        val gson = Gson()
                        // Text that is not a JSON object throws JSONException here, which leads to
                        // showGenericError.
                        val json = JSONObject(str)

                        if (json.has("error")) {
                            val err = json.getJSONObject("error")

                            if (err.has("message")) {
                                // The message must be an object, not a string. For example,
                                // {"error":{"message":{"email":"taken"}}} shows "taken", while a
                                // string message throws JSONException.
                                val obj = err.getJSONObject("message")
                                // An empty message object makes next() throw
                                // NoSuchElementException, which the Exception catch turns into a
                                // generic error.
                                val message = obj.optString(obj.keys().next())
                                presenter.view!!.showErrorMessage(message)
                            } else {
                                presenter.view?.showGenericError()
                            }
                        } else {
                            presenter.view?.showGenericError()
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                        presenter.view?.showGenericError()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        presenter.view?.showGenericError()
                    } catch (e: Exception) {
                        presenter.view?.showGenericError()
                    }
                }
            }
        }

        // No repository or an unknown result: just stop the loading state
        else -> {
            withContext(Dispatchers.Main) {
                // Unlike the NetworkError branch, this one throws if the view is null.
                presenter.view!!.hideProgress()
            }
        }
    }
}
