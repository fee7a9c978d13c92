/*
 * Sends a user registration as a multipart request and turns the result into calls on the attached
 * RegistrationStep1View. register takes headers and the client id from a stored ssoModel in
 * LocalDataSource when there is one, else from SSO.activity(). It adds an encrypted client token
 * and the identifier, then hands everything to repository4.registerUser on a coroutine. The
 * returned ResultWrapper is matched, and the view is told of success, a parsed server message, a
 * generic error or a lost connection; every view call is skipped while view is null.
 */
package com.miteria.ssolib

import com.miteria.ssolib.Model.ForgotPass.ModelForgotPass
import com.miteria.ssolib.Util.Logger
import com.miteria.ssolib.Util.ResultWrapper
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.security.GeneralSecurityException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException

class RegistrationPresenter: SsoBasePresenter<RegistrationStep1View>(), CoroutineScope {
    /**
     * Job plus the IO dispatcher make this presenter a CoroutineScope, though register launches
     * its work in a separate scope.
     */
    override val coroutineContext: CoroutineContext = Job() + Dispatchers.IO
    /**
     * Read with ?. in register; when it is null, rr is null and the else branch of the result
     * match runs.
     */
    val repository4 = SharedState.Factory2.getInstance()

    fun register(identifier: String?, isEmail: Boolean?, codeCountry: String?) {
        // Progress is shown at once; every result branch except the last hides it again.
        view?.showProgress()
        val headers = HashMap<String, String?>()
        val clientIdP: RequestBody
        val mppMap = HashMap<String, RequestBody>()
        val files = ArrayList<MultipartBody.Part>()
        val ssoRequestStore = LocalDataSource.getInstance()
        // Without a stored ssoModel, each value missing from SSO.activity() is logged and reported
        // to the view, but register goes on and sends the request without that header or part.
        if (ssoRequestStore.ssoModel == null) {
            if (null != SSO.activity()?.sha1) {
                headers["X-Certificate-Fingerprint"] = SSO.activity()?.sha1
            } else {
                Logger.e("SSO", "Sha 1 not provided")
                view?.showErrorMessage("Sha 1 not Provided")
            }
            if (null != SSO.activity()?.packageName) {
                headers["X-Package-Name"] = SSO.activity()?.packageName
            } else {
                Logger.e("SSO", "Package Name not provided")
                view?.showErrorMessage("Package Name not provided")
            }
            if (null != SSO.activity()?.clientid) {
                clientIdP = SSO.activity()?.clientid?.let { createTextBody(it) }!!
                mppMap["clientId"] = clientIdP
            } else {
                Logger.e("SSO", "Client id not provided")
                view?.showErrorMessage("Client id not provided")
            }
        } else {
            // With a stored ssoModel, the fingerprint and package name come only from it, with no
            // fallback to SSO.activity().
            headers["X-Certificate-Fingerprint"] = ssoRequestStore.ssoModel?.certificateFingerprint
            headers["X-Package-Name"] = ssoRequestStore.ssoModel?.packageName
            // With a stored ssoModel, its client id is sent, else the one set on SSO.activity().
            (ssoRequestStore.ssoModel?.clientId ?: SSO.activity()?.clientid)
                ?.let { mppMap["clientId"] = createTextBody(it) }
        }
        try {
            // The stored ssoModel's clientHash wins when it is non-empty, then SSO.activity()'s;
            // when both are null or empty, null is passed to encrypt.
            val clientHash: String?
            if (ssoRequestStore.ssoModel?.clientHash.isNullOrEmpty()) {
                if (SSO.activity()?.clientHash.isNullOrEmpty()) {
                    clientHash = null
                } else {
                    clientHash = SSO.activity()?.clientHash
                }
            } else {
                clientHash = ssoRequestStore.ssoModel?.clientHash
            }
            // If encrypt throws either caught exception, the stack trace is printed and the
            // request goes out without X-Client-Token.
            headers["X-Client-Token"] = SsoUtils.TokenEncryptor.encrypt(clientHash, CharsetConstants.UTF8)
        } catch (e: GeneralSecurityException) {
            e.printStackTrace()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        var headerEmail: RequestBody
        var headerMobile: RequestBody
        // When isEmail is false or null, a non-empty identifier is sent as the email part.
        if (identifier != null && identifier.isNotEmpty() && isEmail != true) {
            headerEmail = createTextBody(identifier)
            if (identifier.isNotEmpty()) {
                mppMap["email"] = headerEmail
            }
        }
        // When isEmail is true, the identifier goes into mobileNumber, plus mobileCountryCode if
        // codeCountry is non-null; an empty identifier sends neither part.
        if (isEmail == true && identifier != null && identifier.isNotEmpty()) {
            var codeCountryP: RequestBody? = null
            headerMobile = createTextBody(identifier)
            if (codeCountry != null) {
                codeCountryP = createTextBody(codeCountry)
            }
            mppMap["mobileNumber"] = headerMobile
            if (codeCountryP != null) mppMap["mobileCountryCode"] = codeCountryP
        }
        // Runs in a new IO scope, so cancelling this presenter's Job does not cancel the request.
        CoroutineScope(Dispatchers.IO).launch {
            // files stays empty, so only the text parts in mppMap are sent.
            val rr = repository4?.registerUser(headers, mppMap, files)

            when (val result = rr) {
                is ResultWrapper.GenericError -> {
                    // The error body is expected as JSON shaped like {"error":{"message":{...}}};
                    // a non-HTTP error or a body without "error" shows the generic error, and a
                    // non-Throwable error only hides progress.
                    withContext(Dispatchers.Main) {
                        view?.hideProgress()
                        val err = result.error
                        (err as? Throwable)?.let {
                            try {
                                if (err is retrofit2.HttpException) {
                                    val response = err.response()
                                    val errorJson = response?.errorBody()!!.string()
                                    val jsonMessage = JSONObject(errorJson)
                                    if (jsonMessage.has("error")) {
                                        val erBodt = jsonMessage.getJSONObject("error")
                                        // If "error" has no "message" object, nothing is shown
                                        // after progress is hidden.
                                        if (erBodt.has("message")) {
                                            val message = erBodt.getJSONObject("message")
                                            // The shown text is the value under whichever key
                                            // keys() yields first; e.g. {"email":"Already
                                            // used","userPrompt":"forgotPassword"} with email
                                            // first puts "Already used" in the reset-password
                                            // dialog.
                                            val errorMessage = message.optString(
                                                message.keys().next() as String
                                            )
                                            if (message.has("userPrompt") &&
                                                message.getString("userPrompt") == "forgotPassword"
                                            ) {
                                                view?.showResetPasswordDialog( errorMessage )
                                            } else {
                                                view?.showMessage( errorMessage )
                                            }
                                        }
                                    } else {
                                        view?.showGenericError()
                                    }
                                } else {
                                    view?.showGenericError()
                                }
                            } catch (e: IOException) {
                                view?.showGenericError()
                                e.printStackTrace()
                            } catch (e: JSONException) {
                                view?.showGenericError()
                                e.printStackTrace()
                            } catch (e: Exception) {
                                view?.showGenericError()
                            }
                        }
                    }
                }

                is ResultWrapper.NetworkError -> {
                    withContext(Dispatchers.Main) {
                        view?.hideProgress()
                        view?.showNoInternetError()
                    }
                }

                is ResultWrapper.Success -> {
                    withContext(Dispatchers.Main) {
                        // A null value shows nothing and only hides progress; a null isEmail
                        // reaches the view as true.
                        val response = result.value as ModelForgotPass?
                        if (response != null) {
                            val dd = response.response
                            val userId = dd.userId
                            view?.onRegistrationSuccess(
                                userId,
                                identifier,
                                isEmail ?: true
                            )
                        }
                        view?.hideProgress()
                    }
                }

                else -> {
                    // Reached when rr is null; it runs without switching to Main and leaves
                    // progress showing.
                    view?.showErrorMessage( "xsxs")
                }
            }
        }
    }

    /**
     * Wraps a string as a text/plain part, the form every value in mppMap takes.
     */
    private fun createTextBody(body: String): RequestBody {
        return body.toRequestBody("text/plain".toMediaTypeOrNull())
    }
}
