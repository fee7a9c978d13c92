/*
 * Sends the name update through the presenter's shared state and turns the outcome into view calls
 * on the main thread. The ResultWrapper returned by ApiCallHelper.safeApiCall picks the branch.
 * Success passes the response to onRegistered, a generic error is parsed for a server message, and
 * a network error shows the no-internet message. Every branch hides the progress indicator.
 */
package com.miteria.ssolib

import com.google.gson.Gson
import com.miteria.ssolib.Model.ModelChangePass.ModelChangePass
import com.miteria.ssolib.Util.ResultWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException
import java.io.IOException

suspend fun registrationRequest(namePresenter: NamePresenter, params: HashMap<String, String?>, headers: HashMap<String, String?>) {


    // When repository5 is null no request is made, result is null, and only the else branch runs,
    // which just hides progress.
    val result =namePresenter.repository5?.let {

       ApiCallHelper.safeApiCall { SsoUpdateNameCoroutine(it,params = params, headers =  headers) }
    }

    when (result) {
        is ResultWrapper.Success -> {
            withContext(Dispatchers.Main) {
                namePresenter.view?.hideProgress()

                result.value?.let { resp ->
                    namePresenter.view?.onRegistered((resp as ModelChangePass).response)
                }
            }
        }
        is ResultWrapper.GenericError -> {
            // An error that is not an HttpException, or a response with no error body, throws
            // inside the try, and the last catch shows the generic error.
            withContext(Dispatchers.Main) {
                (result.error as? Throwable)?.let { error ->
                    try {

                        // The server reports the failure as the first entry of error.message
                        val errorBody = (error as HttpException).response()?.errorBody()!!.string()
                        val json = Gson()
                        // A body such as {"error":{"message":{"name":"Invalid"}}} shows "Invalid".
                        // A message given as a plain string makes getJSONObject throw
                        // JSONException, which leads to the generic error.
                        val jsonObject = JSONObject(errorBody)
                        if (jsonObject.has("error")) {
                            val errorObject = jsonObject.getJSONObject("error")
                            if (errorObject.has("message")) {
                                val err = errorObject.getJSONObject("message")
                                // An empty message object makes next() throw, and the final catch
                                // turns that into the generic error.
                                val message = err.optString(err.keys().next())
                                namePresenter.view?.showServerError(message)
                            } else {
                                namePresenter.view?.showGenericError()
                            }
                        } else {
                            namePresenter.view?.showGenericError()
                        }
                    } catch (e: IOException) {
                        namePresenter.view?.showGenericError()
                        e.printStackTrace()
                    } catch (e: JSONException) {
                        namePresenter.view?.showGenericError()
                        e.printStackTrace()
                    } catch (e: Exception) {
                        namePresenter.view?.showGenericError()
                    }
                }
                // This runs after the parsing whatever its outcome, even when error is not a
                // Throwable and no message was shown.
                namePresenter.view?.hideProgress()
            }
        }

        is ResultWrapper.NetworkError -> {
            withContext(Dispatchers.Main) {
                namePresenter.view?.hideProgress()
                namePresenter.view?.showNoInternetError()
            }
        }

        else -> {
            withContext(Dispatchers.Main) {
                namePresenter.view?.hideProgress()
            }
        }
    }

}
