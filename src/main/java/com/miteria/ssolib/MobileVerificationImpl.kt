/*
 * Drives the phone-number OTP and social sign-in requests for a view. It turns stored or
 * activity-supplied SSO credentials into request headers and form parameters, runs each call on an
 * IO coroutine, and reports back on the main dispatcher. Each public flow first fills header and
 * parameter maps through addSsoHeaders or addSsoHeadersWithRedirect and stops if that reports a
 * missing value; it then sends the request through repository3 via ApiCallHelper.safeApiCall and
 * branches on the ResultWrapper kind. Social login takes two steps: socialLogin sends an authorize
 * request carrying a PKCE challenge, and the code it gets back goes with the matching verifier to
 * exchangeSocialToken. HTTP failures from every flow pass through handleRequestError, and a stored
 * LocalDataSource ssoModel takes priority over SSO.activity() values.
 */
package com.miteria.ssolib

import kotlinx.coroutines.Job
import android.util.Base64
import android.util.Pair
import com.google.gson.Gson
import com.miteria.ssolib.Model.Authorize.ModelAuthorize
import com.miteria.ssolib.Model.LoginResponse
import com.miteria.ssolib.Model.ModelChangePass.ModelChangePass
import com.miteria.ssolib.Util.Logger
import com.miteria.ssolib.Util.ResultWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.GeneralSecurityException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.HashMap
import java.util.UUID
import kotlin.coroutines.CoroutineContext

/**
 * Presenter bound to MobileVerificationView through SsoBasePresenter; every UI callback goes
 * through the nullable view with a safe call, so callbacks made while no view is attached do
 * nothing.
 */
class MobileVerificationImpl : SsoBasePresenter<MobileVerificationView>(),
    CoroutineScope {
    /**
     * Context this class offers as a CoroutineScope; the request methods shown launch on new
     * CoroutineScope(Dispatchers.IO) instances instead, so cancelling this Job does not cancel
     * their work.
     */
    override val coroutineContext: CoroutineContext = Job() + Dispatchers.IO
    /**
     * Repository handed to every request runner; if getInstance returns null, each let block
     * yields a null result, which falls to the else branches that only hide progress.
     */
    val repository3: SharedState? = SharedState.Factory2.getInstance()
    /**
     * Returns true after logging and calling onSsoError when a required value is missing, so
     * callers return at once; false means parms and loginParam are filled. A stored ssoModel wins
     * and its fields are copied without null checks. Otherwise the SSO.activity() values are
     * checked in the order sha1, package name, client id, so parms may already hold the
     * fingerprint when a later check fails. The client id is always written under the key
     * clientId.
     */
    fun addSsoHeaders(
        requestParameter: String,
        parms: HashMap<String, String?>, loginParam: HashMap<String, String?>
    ): Boolean {
        var clientId: String? = null
        // Requires LocalDataSource.getInstance() to be non-null; the !! throws otherwise, here and
        // in every later use.
        if (LocalDataSource.getInstance()!!.ssoModel == null) {
            if (SSO.activity()?.sha1 == null) {
                Logger.e("SSO", "Sha 1 not provided")
                view?.onSsoError("Sha 1 not Provided")
                return true
            }
            parms["X-Certificate-Fingerprint"] = SSO.activity()!!.sha1
            if (SSO.activity()?.packageName == null) {
                Logger.e("SSO", "Package Name not provided")
                view?.onSsoError("Package Name not provided")
                return true
            }
            parms["X-Package-Name"] = SSO.activity()?.packageName
            if (SSO.activity()?.clientid == null) {
                Logger.e("SSO", "Client id not provided")
                view?.onSsoError("Client id not provided")
                return true
            }
            clientId = SSO.activity()?.clientid
        } else {
            val ssoModel: SSOCredentials? = LocalDataSource.getInstance()!!.ssoModel
            parms["X-Certificate-Fingerprint"] = ssoModel?.sha1
            parms["X-Package-Name"] = ssoModel?.packageName
            clientId = ssoModel?.clientId
        }
        loginParam["clientId"] = clientId
        return false
    }

    /**
     * Same contract as addSsoHeaders, returning true after reporting a missing value. It also
     * requires a redirect URL and writes the client id and redirect URL under keys the caller
     * chooses: exchangeSocialToken passes client_id and redirect_uri, while socialLogin passes
     * clientId and redirectUri.
     */
    private fun addSsoHeadersWithRedirect(
        parms: HashMap<String, String?>,
        loginParam: HashMap<String, String?>,
        requestParameter: String,
        redirectParameter: String
    ): Boolean {
        var redirectUrl: String? = null
        if (LocalDataSource.getInstance()!!.ssoModel == null) {
            if (SSO.activity()?.sha1 == null) {
                Logger.e("SSO", "Sha 1 not provided")
                view?.onSsoError("Sha 1 not Provided")
                return true
            }
            parms["X-Certificate-Fingerprint"] = SSO.activity()?.sha1
            if (SSO.activity()?.packageName == null) {
                Logger.e("SSO", "Package Name not provided")
                view?.onSsoError("Package Name not provided")
                return true
            }
            parms["X-Package-Name"] = SSO.activity()?.packageName
            if (SSO.activity()?.clientid == null) {
                Logger.e("SSO", "Client id not provided")
                view?.onSsoError("Client id not provided")
                return true
            }
            loginParam[requestParameter] = SSO.activity()?.clientid
            // The redirect URL is checked last, after the client id has already been put into
            // loginParam.
            if (SSO.activity()?.redirectURL == null) {
                Logger.e("SSO", "Redirect Url not provided")
                view?.onSsoError("Redirect Url not provided")
                return true
            }
            redirectUrl = SSO.activity()?.redirectURL
        } else {
            val ssoModel: SSOCredentials? = LocalDataSource.getInstance()!!.ssoModel
            parms["X-Certificate-Fingerprint"] = ssoModel?.sha1
            parms["X-Package-Name"] = ssoModel?.packageName
            loginParam[requestParameter] = ssoModel?.clientId
            redirectUrl = ssoModel?.redirectUri
        }
        loginParam[redirectParameter] = redirectUrl
        return false
    }

    /**
     * Imp for social logins
     */
    override fun exchangeSocialToken(code: String?, verifier: String, accessToken: String?) {
        // Builds a form-encoded token request: grant_type authorization_code with the code and
        // PKCE verifier from socialLogin, plus the unencrypted client hash as X-Client-Hash. It
        // shows no progress itself; it hides the progress socialLogin showed, on every outcome.
        val header: HashMap<String, String?> = HashMap()
        val loginParam: HashMap<String, String?> = HashMap()
        if (addSsoHeadersWithRedirect(header, loginParam, "client_id", "redirect_uri")) {
            return
        }
        header["Content-Type"] = "application/x-www-form-urlencoded"
        loginParam["grant_type"] = "authorization_code"
        loginParam["code"] = code
        loginParam["code_verifier"] = verifier
        header["X-Client-Hash"] = accessToken
        CoroutineScope(Dispatchers.IO).launch {
            val result: ResultWrapper<LoginResponse?>? = repository3?.let {
                ApiCallHelper.safeApiCall(
                    SsoLoginCoroutine(it, header, loginParam)
                )
            }
            when (result) {
                is ResultWrapper.Success -> {
                    withContext(Dispatchers.Main) {
                        view?.hideProgress()
                        handleLoginResponse(result.value)
                    }
                }

                is ResultWrapper.GenericError -> {
                    withContext(Dispatchers.Main) {
                        view?.hideProgress()
                        // Only Throwable payloads are parsed; any other GenericError payload just
                        // leaves progress hidden with no message.
                        if (result.error is Throwable) {
                            handleRequestError(result.error as Throwable, "SOCIAL")
                        }
                    }
                }

                is ResultWrapper.NetworkError -> {
                    // A network error hides the progress and is reported on the Main dispatcher.
                    withContext(Dispatchers.Main) {
                        view?.hideProgress()
                        view?.showNoInternetError()
                    }
                }

                else -> {
                    withContext(Dispatchers.Main) {
                        view?.hideProgress()
                    }
                }
            }
        }
    }

    /**
     * Accepts 1 to 7 characters and mirrors the result to the view: "" gives false, "123456" gives
     * true, "12345678" gives false. Characters are not checked, so letters pass too.
     */
    fun validateOtpLength(otp: String): Boolean {
        var flag = false
        if (otp.isEmpty() || otp.length > 7) {
            view?.setOtpValid(false)
        } else {
            flag = true
            view?.setOtpValid(true)
        }
        return flag
    }

    /**
     * Requests a sign-in OTP: after addSsoHeaders succeeds, it adds an encrypted X-Client-Token
     * and the mobile login parameters, then calls SsoLoginViaOtpCoroutine. On a non-null success,
     * the number and country code are saved to LocalDataSource before the view is told. isEdit
     * picks between a fixed SMS message and onOtpSent followed by the server's response text.
     */
    fun sendSignInOtpVerifyPhone(
        phoneNumber: String,
        countryCode: String,
        isEdit: Boolean,
        isResend: Boolean
    ) {
        view?.showProgress()
        val header: HashMap<String, String?> = HashMap()
        val loginParam: HashMap<String, String?> = HashMap()
        if (addSsoHeaders("clientId", header, loginParam)) {
            return
        }
        try {
            var clientHash: String? = null
            // Prefers the stored model's clientHash, then the activity's; an empty string counts
            // as absent, so "" in the model falls through to the activity value.
            clientHash = if (!LocalDataSource.getInstance()!!.ssoModel?.clientHash.isNullOrEmpty()) LocalDataSource.getInstance()!!.ssoModel?.clientHash else if (!SSO.activity()?.clientHash.isNullOrEmpty()) SSO.activity()?.clientHash else null
            // If encryption throws, the exception is only printed and the request goes ahead
            // without an X-Client-Token header.
            header["X-Client-Token"] = SsoUtils.TokenEncryptor.encrypt(clientHash, CharsetConstants.UTF8)
        } catch (e: GeneralSecurityException) {
            e.printStackTrace()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        loginParam["loginType"] = "mobile"
        loginParam["mobileNumber"] = phoneNumber
        loginParam["mobileCountryCode"] = countryCode
        CoroutineScope(Dispatchers.IO).launch {
            val result: ResultWrapper<ModelChangePass?>? = repository3?.let {
                ApiCallHelper.safeApiCall(
                    SsoLoginViaOtpCoroutine(it, header, loginParam)
                )
            }
            when (result) {
                is ResultWrapper.Success -> {
                    withContext(Dispatchers.Main) {
                        view?.hideProgress()
                        if (result.value != null) {
                            // Saved only after the server accepts the request, so a failed request
                            // keeps the previously stored number.
                            LocalDataSource.getInstance()!!.mobileNumber = phoneNumber
                            LocalDataSource.getInstance()!!.countryCode = countryCode
                            if (isEdit) {
                                view?.onPhoneNumberEdited()
                                // Message is built from the inputs with no separator; for example,
                                // countryCode "+91" and phoneNumber "9876543210" give "...SMS to
                                // +919876543210".
                                view?.showMessage("An OTP has been sent as an SMS to $countryCode$phoneNumber")
                            } else {
                                view?.onOtpSent(
                                    phoneNumber,
                                    countryCode,
                                    false
                                )
                                val response = result.value.response
                                view?.showMessage(response)
                            }
                        }
                    }
                }

                is ResultWrapper.GenericError -> {
                    withContext(Dispatchers.Main) {
                        if (result.error is Throwable) {
                            // The tag sign_in_otp never equals edit_phone, so a forgotPassword
                            // prompt here opens the reset password dialog.
                            handleRequestError(result.error as Throwable, "sign_in_otp")
                        }
                        view?.hideProgress()
                    }
                }

                is ResultWrapper.NetworkError -> {
                    withContext(Dispatchers.Main) {
                        view?.hideProgress()
                        view?.showNoInternetError()
                    }
                }

                else -> {
                    withContext(Dispatchers.Main) {
                        view?.hideProgress()
                    }
                }
            }
        }
    }

    /**
     * Sends an OTP to verify a number for userId through SsoUpdateMobileCoroutine, with the same
     * credential and X-Client-Token setup as sendSignInOtpVerifyPhone. Progress is shown only when
     * isResend or showProgress is true. On success, showProgress adds the fixed SMS message and
     * isResend adds the server's response, so setting both flags shows both messages. source goes
     * to handleRequestError, where edit_phone turns a forgotPassword prompt into a plain error
     * message.
     */
    fun sendVerifyMobile(
        userId: String,
        phoneNumber: String,
        countryCode: String,
        showProgress: Boolean,
        isResend: Boolean,
        source: String
    ) {
        if (isResend || showProgress) view?.showProgress()
        val header: HashMap<String, String?> = HashMap()
        val loginParam: HashMap<String, String?> = HashMap()
        if (addSsoHeaders("clientId", header, loginParam)) {
            return
        }
        try {
            var clientHash: String? = null
            clientHash = if (!LocalDataSource.getInstance()!!.ssoModel?.clientHash.isNullOrEmpty()) LocalDataSource.getInstance()!!.ssoModel?.clientHash else if (!SSO.activity()?.clientHash.isNullOrEmpty()) SSO.activity()?.clientHash else null
            header["X-Client-Token"] = SsoUtils.TokenEncryptor.encrypt(clientHash, CharsetConstants.UTF8)
        } catch (e: GeneralSecurityException) {
            e.printStackTrace()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        loginParam["userId"] = userId
        loginParam["mobileNumber"] = phoneNumber
        loginParam["mobileCountryCode"] = countryCode
        CoroutineScope(Dispatchers.IO).launch {
            val result = repository3?.let {
                ApiCallHelper.safeApiCall {
                    // Here safeApiCall takes a trailing lambda that builds the runner, while the
                    // other calls pass the runner object directly.
                    SsoUpdateMobileCoroutine(it, loginParam, header)
                }
            }
            when (result) {
                is ResultWrapper.Success -> {
                    withContext(Dispatchers.Main) {
                        view?.hideProgress()
                        if (result.value != null) {
                            LocalDataSource.getInstance()!!.mobileNumber = phoneNumber
                            LocalDataSource.getInstance()!!.countryCode = countryCode
                            view?.onOtpSent(
                                phoneNumber,
                                countryCode,
                                isResend
                            )
                            if (showProgress) view?.showMessage("An OTP has been sent as an SMS to $countryCode$phoneNumber")
                            val response = result.value.response
                            if (isResend) view?.showMessage(response)
                        }
                    }
                }

                is ResultWrapper.GenericError -> {
                    withContext(Dispatchers.Main) {
                        if (result.error is Throwable) {
                            handleRequestError(result.error as Throwable, source)
                        }
                        view?.hideProgress()
                    }
                }

                is ResultWrapper.NetworkError -> {
                    withContext(Dispatchers.Main) {
                        view?.hideProgress()
                        view?.showNoInternetError()
                    }
                }

                else -> {
                    withContext(Dispatchers.Main) {
                        view?.hideProgress()
                    }
                }
            }
        }
    }

    /**
     * Starts social sign-in by exchanging the provider access token for an authorization code,
     * which is then handed to exchangeSocialToken. accessTokenProvider 1 means google and every
     * other value means facebook, so 0 or 2 both send facebook. The client hash is chosen before
     * encryption so its plain form can later be passed on as X-Client-Hash.
     */
    override fun socialLogin(accessToken: String?, accessTokenProvider: Int) {
        view?.showProgress()
        var clientHash: String? = null
        val header: HashMap<String, String?> = HashMap()
        val loginParam: HashMap<String, String?> = HashMap()
        if (addSsoHeadersWithRedirect(header, loginParam, "clientId", "redirectUri")) {
            return
        }
        header["Content-Type"] = "application/x-www-form-urlencoded"
        try {
            if (!LocalDataSource.getInstance()!!.ssoModel?.clientHash.isNullOrEmpty()) {
                clientHash = LocalDataSource.getInstance()!!.ssoModel?.clientHash
            } else if (!SSO.activity()?.clientHash.isNullOrEmpty()) {
                clientHash = SSO.activity()?.clientHash
            }
            header["X-Client-Token"] = SsoUtils.TokenEncryptor.encrypt(clientHash, CharsetConstants.UTF8)
        } catch (e: GeneralSecurityException) {
            e.printStackTrace()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        // Scope comes from the stored model when one exists, otherwise from the activity.
        if (LocalDataSource.getInstance()!!.ssoModel == null) {
            if (SSO.activity()?.ssoScope != null) {
                loginParam["scope"] = SSO.activity()!!.ssoScope
            } else {
                Logger.e("SSO", "Scope not provided")
                view?.onSsoError("Scope not provided")
            }
        } else {
            val ssoModel: SSOCredentials? = LocalDataSource.getInstance()!!.ssoModel
            loginParam["scope"] = ssoModel?.scope
        }
        loginParam["token"] = accessToken
        loginParam["tokenProvider"] = if (accessTokenProvider == 1) "google" else "facebook"
        try {
            // Kept in codeChallengePair, with first as the verifier and second as the challenge;
            // the same pair supplies the verifier when the authorize response arrives.
            codeChallengePair =
                generatePkceChallenge()
            loginParam["codeChallenge"] = codeChallengePair?.second.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        loginParam["codeChallengeMethod"] = "S256"
        loginParam["prompt"] = "consent"
        CoroutineScope(Dispatchers.IO).launch {
            val result: ResultWrapper<ModelAuthorize?>? = repository3?.let {
                ApiCallHelper.safeApiCall(
                    SsoAuthorizeRunner(it, header, loginParam)
                )
            }
            // A failed authorize call hides the progress shown at the start and reports the error.
            when (result) {
                is ResultWrapper.Success -> {
                    withContext(Dispatchers.Main) {
                        // A successful code does not hide progress here; exchangeSocialToken hides
                        // it when the token request finishes. clientHash is the plain value chosen
                        // above, not the encrypted header.
                        if (result.value != null) {
                            if (result.value.response != null) {
                                val code = result.value.response.code
                                exchangeSocialToken(
                                    code,
                                    codeChallengePair?.first.toString(),
                                    clientHash
                                )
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

                is ResultWrapper.GenericError -> {
                    withContext(Dispatchers.Main) {
                        view?.hideProgress()
                        if (result.error is Throwable) {
                            handleRequestError(result.error as Throwable, "SOCIAL")
                        } else {
                            view?.showGenericError()
                        }
                    }
                }

                else -> {
                    withContext(Dispatchers.Main) {
                        view?.hideProgress()
                    }
                }
            }
        }
    }

    // Builds a PKCE code verifier and its S256 code challenge
    @Throws(NoSuchAlgorithmException::class, UnsupportedEncodingException::class)
    private fun generatePkceChallenge(): Pair<String, String> {
        // Two random UUID strings give 72 characters, which falls within the 43 to 128 character
        // verifier length that PKCE requires.
        val codeVerifier = UUID.randomUUID().toString() + UUID.randomUUID().toString()
        // The challenge is the SHA-256 of the verifier's UTF-8 bytes, as the S256 method defines.
        val messageDigest = MessageDigest.getInstance("SHA-256")
        messageDigest.update(codeVerifier.toByteArray(Charset.forName("UTF-8")))
        // The 32 digest bytes encode to 44 characters ending in one "=", plus a trailing newline
        // because NO_WRAP is not set. URL_SAFE already uses - and _, so the replace calls mainly
        // strip the padding, leaving 43 characters.
        val challenge = Base64.encodeToString(messageDigest.digest(), Base64.URL_SAFE)
        val codeChallenge = challenge.replace("/", "_").replace("=", "").replace("+", "-")
        Logger.e("2Stmethod Challenge", codeChallenge)
        // trim drops every character at or below a space, which removes the trailing newline
        // Base64 appended.
        return Pair(codeVerifier, codeChallenge.trim { it <= ' ' })
    }

    /**
     * Expects a Retrofit HttpException whose error body is JSON such as
     * {"error":{"message":{"phone":"Invalid number","userPrompt":"forgotPassword"}}}. The text
     * shown is the value under the first key the message object's iterator yields, here "Invalid
     * number". A body without error or message shows the generic error.
     */
    fun handleRequestError(throwable: Throwable, source: String?) {
        try {
            val httpException: HttpException = throwable as HttpException
            val responseBody =
                httpException.response()!!.errorBody()!!.string()

            val gson = Gson()
            val responseJSON = JSONObject(responseBody)
            if (responseJSON.has("error")) {
                val errorObj = responseJSON.getJSONObject("error")
                if (errorObj.has("message")) {
                    val jsonObject = errorObj.getJSONObject("message")
                    val resposneMsg = jsonObject.optString(
                        jsonObject.keys().next().toString()
                    )
                    if (jsonObject.has("userPrompt")) {
                        // Only the forgotPassword prompt opens the reset password dialog, and not
                        // when source is edit_phone; any other prompt, or none, shows the plain
                        // message.
                        if (jsonObject.getString("userPrompt") == "forgotPassword") {
                            if (source == "edit_phone") {
                                view?.showErrorMessage(resposneMsg)
                            } else {
                                view?.showResetPasswordDialog(resposneMsg)
                            }
                        } else {
                            view?.showErrorMessage(resposneMsg)
                        }
                    } else {
                        view?.showErrorMessage(resposneMsg)
                    }
                } else {
                    view?.showGenericError()
                }
            } else {
                view?.showGenericError()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            view?.showGenericError()
        } catch (e: JSONException) {
            e.printStackTrace()
            view?.showGenericError()
        } catch (e: Exception) {
            view?.showGenericError()
        }
    }
}
