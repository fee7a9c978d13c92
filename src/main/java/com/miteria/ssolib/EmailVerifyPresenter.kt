/*
 * Runs password login and email verification for the SSO screens and reports each result to the
 * attached view. Each action fills a header map and a parameter map with client identity, starts a
 * network call on the IO dispatcher, and switches to the main thread to update the view. Client
 * identity comes from the stored SSO model when there is one, otherwise from SSO.activity().
 * Failed calls are parsed from the HTTP error body into a dialog, a plain message or a generic
 * error, and progress is hidden afterwards.
 */
package com.miteria.ssolib

import kotlinx.coroutines.Job
import com.google.gson.Gson
import com.miteria.ssolib.Model.DialogPattern
import com.miteria.ssolib.Model.ErrorResponse
import com.miteria.ssolib.Model.LoginResponse
import com.miteria.ssolib.Model.ModelChangePass.ModelChangePass
import com.miteria.ssolib.Util.Logger
import com.miteria.ssolib.Util.ResultWrapper
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.security.GeneralSecurityException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException

class EmailVerifyPresenter : SsoBasePresenter<EmailVerifyView>(), CoroutineScope {
    /**
     * Repository handed to the login and email-update coroutines. Both calls reach it through
     * ?.let, so if it is null the result is null and the when falls through to the branch that
     * only hides progress.
     */
    internal val repository2 = SharedState.Factory2.getInstance()
    /**
     * Context that makes the presenter a CoroutineScope: a new Job on the IO dispatcher.
     */
    override val coroutineContext: CoroutineContext = Job() + Dispatchers.IO

    /**
     * Returns true when required client configuration is missing, after logging it and showing an
     * error on the view. Returns false once the fingerprint and package headers and the client id
     * parameter are set. The stored SSO model always wins; SSO.activity() is read only when no
     * model is stored, and its values are checked in order: sha1, then package name, then client
     * id.
     */
    fun addClientInfo(keyPrefix: String, headers: HashMap<String, String?>, params: HashMap<String, String?>): Boolean {
        val sso = LocalDataSource.getInstance().ssoModel
        val valuePrefix = if (sso == null) {
            if (SSO.activity()!!.sha1 == null) {
                Logger.e("SSO", "Sha 1 not provided")
                view?.showErrorMessage("Sha 1 not Provided")
                return true
            }
            headers["X-Certificate-Fingerprint"] = SSO.activity()?.sha1
            if (SSO.activity()?.packageName == null) {
                Logger.e("SSO", "Package Name not provided")
                view?.showErrorMessage("Package Name not provided")
                return true
            }
            headers["X-Package-Name"] = SSO.activity()?.packageName
            if (SSO.activity()?.clientid == null) {
                Logger.e("SSO", "Client id not provided")
                view?.showErrorMessage("Client id not provided")
                return true
            }
            SSO.activity()?.clientid
        } else {
            headers["X-Certificate-Fingerprint"] = sso.certificateFingerprint
            headers["X-Package-Name"] = sso.packageName
            sso.clientId
        }
        // keyPrefix names the parameter, so callers choose the key. For example, addClientToken
        // passes "clientId" and callLogin passes "client_id", and either way the client id is the
        // value.
        params[keyPrefix] = valuePrefix
        return false
    }

    /**
     * Adds client info under "clientId", then an encrypted X-Client-Token header. It returns true
     * only when addClientInfo reported missing configuration; loginWithEmail and sendVerifyEmail
     * stop on that result.
     */
    fun addClientToken(headers: HashMap<String, String?>, params: HashMap<String, String?>): Boolean {
        if(addClientInfo("clientId",headers,params)){ return true }
        try {
            val sso = LocalDataSource.getInstance().ssoModel
            // The hash source is picked in order: a non-empty clientHash on the stored model, then
            // a non-empty clientHash on SSO.activity(), and otherwise null.
            val keyPrefix = if (sso != null && sso.clientHash != null && sso.clientHash.isNotEmpty()) {
                LocalDataSource.getInstance().ssoModel?.clientHash
            } else if (!SSO.activity()?.clientHash.isNullOrEmpty()) {
                SSO.activity()?.clientHash
            } else {
                null
            }
            val valuePrefix = SsoUtils.TokenEncryptor.encrypt(keyPrefix, CharsetConstants.UTF8)
            headers["X-Client-Token"] = valuePrefix
        } catch (e: GeneralSecurityException) {
            e.printStackTrace()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Sends a form-encoded password-grant request and routes the result to the view on the main
     * thread. The password is encrypted locally before it is sent, and the encrypted value is
     * trimmed when it is added to the parameters.
     */
    fun callLogin(username: String?, password: String, keepMeSignedIn: Boolean) {
        val encryptedPassword = SsoUtils.instance.encrypt(password)
        view?.showProgress()
        val headers = HashMap<String, String?>()
        val params = HashMap<String, String?>()
        addClientInfo("client_id", headers, params)
        params["username"] = username
        headers["Content-Type"] = "application/x-www-form-urlencoded"
        params["password"] = encryptedPassword?.trim()
        params["grant_type"] = "password"
        // Without a stored model, the scope comes from SSO.activity(). If that scope is absent, an
        // error message is shown.
        if (LocalDataSource.getInstance().ssoModel == null) {
            if (SSO.activity().ssoScope != null) {
                params["scope"] = SSO.activity().ssoScope
            } else {
                Logger.e("SSO", "Scope not provided")
                view?.showErrorMessage("Scope not provided")
            }
        } else LocalDataSource.getInstance().ssoModel?.scope?.let {
            params["scope"] = it
            // the builder's scope replaces the one from the model
            params["scope"] = SSO.activity()?.ssoScope
        }

        CoroutineScope(Dispatchers.IO).launch {
            // Wraps the request in SsoLoginCoroutine and runs it through
            // ApiCallHelper.safeApiCall. The outcome is a ResultWrapper that decides which branch
            // updates the view.
            val result = (repository2?.let { SsoLoginCoroutine(it, headers, params) })?.let { ApiCallHelper.safeApiCall(it) }
            when (result) {
                is ResultWrapper.Success<*> -> withContext(
                    Dispatchers.Main
                ) {
                    handleLoginResponse(result.value as LoginResponse)
                }
                is ResultWrapper.NetworkError -> withContext(
                    Dispatchers.Main
                ) {
                    view?.showNoInternetError()
                    view?.hideProgress()
                }
                is ResultWrapper.GenericError -> withContext(
                    Dispatchers.Main
                ) {
                    val error = result.error
                    if (error is Throwable) {
                        // The error body is decoded into ErrorResponse. A non-HTTP error fails the
                        // cast, and any exception gives null here, so it ends in showGenericError.
                        // An empty body also ends there, because Gson returns null for a null
                        // string.
                        val errorModel: ErrorResponse? = try {
                            val errorBody = (error as HttpException).response()?.errorBody()?.string()
                            Gson().fromJson(errorBody, ErrorResponse::class.java)
                        } catch (e: IOException) {
                            e.printStackTrace()
                            null
                        } catch (e: Exception) {
                            null
                        }

                        if (errorModel != null) {
                            if (errorModel.error != null) {
                                // The server's error code is matched case-insensitively. For
                                // "mobile_unverified" the dialog title prefers errorDescription,
                                // then message, then a fixed default. The dialog's callback
                                // receives the userId and the masked mobile so it can start
                                // verification.
                                if (errorModel.error.equals("mobile_unverified", true)) {
                                    var title = "Email/Mobile not verified"
                                    if (errorModel.errorDescription != null) {
                                        title = errorModel.errorDescription
                                    } else if (errorModel.message != null) {
                                        title = errorModel.message
                                    }
                                    val userId = errorModel.userId
                                    val mobile = errorModel.maskedMobile
                                    val dialogPattern: DialogPattern = DialogPattern.DialogPatternBuilder()
                                            .setTitle(title)
                                            .setMessage("Please verify your mobile number")
                                            .setPositiveText("Verify now")
                                            .setNegativeText("Cancel")
                                            .setCancelable(true)
                                            .setCallBack(VerifyMobileCallback(this@EmailVerifyPresenter,userId,mobile)
                                            ).build()
                                    view?.showDialog(dialogPattern)

                                } else if (errorModel.error.equals("mobile_nil", true)) {
                                    var title = "Email/Mobile not verified"
                                    if (errorModel.errorDescription != null) {
                                        title = errorModel.errorDescription
                                    } else if (errorModel.message != null) {
                                        title = errorModel.message
                                    }
                                    val userId = errorModel.userId
                                    val dialogPattern: DialogPattern = DialogPattern.DialogPatternBuilder()
                                            .setTitle(title)
                                            .setMessage("Add your mobile number and complete verification")
                                            .setPositiveText("Add now")
                                            .setNegativeText("Cancel")
                                            .setCancelable(true)
                                            .setCallBack(AddMobileCallback(this@EmailVerifyPresenter,userId)
                                            ).build()
                                    view?.showDialog(dialogPattern)
                                }else{
                                    // For any other error code, the description is shown, or else
                                    // the message. If both are null, nothing is shown and only the
                                    // progress is hidden.
                                    if (errorModel.errorDescription != null) {
                                        view?.showMessage(errorModel.errorDescription)
                                    } else if (errorModel.message != null) {
                                        view?.showMessage(errorModel.message)
                                    }
                                }
                            } else {
                                view?.showGenericError()
                            }
                        } else {
                            view?.showGenericError()
                        }

                    }
                    // This runs after every GenericError, including errors that are not Throwable,
                    // so the progress indicator never stays on.
                    view?.hideProgress()
                }
                else -> withContext(
                    Dispatchers.Main
                ) {
                    view?.hideProgress()
                }
            }
        }
    }

    /**
     * Enables submit only for a non-null name of 1 to 7 characters. For example, "abc" enables it,
     * while "" or "abcdefgh" disables it, and the return value matches the enabled state.
     */
    fun validateInput(userName: String?): Boolean {
        return if (userName == null || userName.length == 0 || userName.length > 7) {
            view?.setSubmitEnabled(false)
            false
        } else {
            view?.setSubmitEnabled(true)
            true
        }
    }



    /**
     * Requests an email OTP. Progress is shown first. The client token headers and the "email" and
     * "loginType" parameters are then built on the calling thread before the send runs on IO.
     */
    fun loginWithEmail(email: String, isNext: Boolean) {
        view?.showProgress()
        val headers = HashMap<String, String?>()
        val params = HashMap<String, String?>()

        if(addClientToken(headers,params)){ return }
        params["email"] = email
        params["loginType"] = "email"
        // EmailVerifySendOtpCoroutine is called as a function inside the launched block. It
        // receives this presenter, so it can report its own result to the view.
        val sendOtp = EmailVerifySendOtpCoroutine(this, headers, params, email, isNext)
        CoroutineScope(Dispatchers.IO).launch {
            sendOtp()
        }
    }

    /**
     * Asks the server to send a verification email to the given address. The showProgress flag
     * controls both the initial progress indicator and whether a snackbar appears on success.
     * applicationPanel is forwarded to handleError to decide which error UI is shown.
     */
    fun sendVerifyEmail(userId: String, email: String, showProgress: Boolean, isNext: Boolean, applicationPanel: String?) {
        if (showProgress) {
            view?.showProgress()
        }
        val headers = HashMap<String, String?>()
        val params = HashMap<String, String?>()
        if(addClientToken(headers,params)){return}
        params["userId"] = userId
        params["email"] = email
        CoroutineScope(Dispatchers.IO).launch {
            val result = repository2?.let { UpdateEmailCoroutine(it, headers, params) }?.let { ApiCallHelper.safeApiCall(it) }
            when (result) {
                is ResultWrapper.Success<*> -> withContext(
                    Dispatchers.Main
                )  {
                    view?.hideProgress()
                    (result.value as ModelChangePass?)?.let { transactionData ->
                        LocalDataSource.getInstance().packageName = email
                        view?.hideProgress()
                        val message = transactionData.response
                        view?.onVerifyEmailSent(email)
                        // A snackbar is shown only when showProgress is true. When isNext is false
                        // it shows a fixed text with the address; when isNext is true it shows the
                        // server's response text. With isNext true the flow then continues to
                        // onVerificationComplete.
                        if (showProgress) if (!isNext) {
                            view?.showSnackbarMessage("We have sent a Verification Email to $email")
                        } else view?.showSnackbarMessage(message)
                        if (isNext) {
                            view?.onVerificationComplete()
                        }
                    }
                }
                is ResultWrapper.NetworkError -> withContext(
                    Dispatchers.Main
                ) {
                    view?.showNoInternetError()
                    view?.hideProgress()
                }
                is ResultWrapper.GenericError -> withContext(
                    Dispatchers.Main
                ) {
                    val error = result.error
                    if (error is Throwable) {
                        // Errors that are not Throwable skip handleError; in both cases the
                        // progress is hidden next.
                        handleError(this@EmailVerifyPresenter,error, applicationPanel)
                    }
                    view?.hideProgress()
                }
                else -> withContext(
                    Dispatchers.Main
                ) {
                    view?.hideProgress()
                }
            }
        }
    }

    companion object{
        // Shows the message from the error body, or the reset password dialog when the server asks for it
        internal fun handleError(
            emailVerifyPresenter: EmailVerifyPresenter,
            error: Throwable,
            applicationPanel: String?) {
            try {
                // Casting to HttpException throws for other errors, and that exception lands in
                // the final catch, which shows the generic error.
                val errorBody = (error as HttpException)
                    .response()?.errorBody()?.string()
                Gson()
                val jsonObject =
                    JSONObject(errorBody)
                // Expects a body shaped like {"error":{"message":{...}}}. If either level is
                // missing, execution drops to showGenericError below.
                if (jsonObject.has("error")) {
                    val errorObject = jsonObject.getJSONObject("error")
                    if (errorObject.has("message")) {
                        val messageObject = errorObject.getJSONObject("message")
                        // The text shown is the value of the first key returned by keys(). An
                        // empty message object makes next() throw, which ends in the generic
                        // error.
                        val message = messageObject.optString(messageObject.keys().next())
                        // The reset-password dialog appears only when userPrompt equals
                        // "forgotPassword" and the panel is not "edit_email". Otherwise the same
                        // text is shown as a plain message.
                        if (messageObject.has("userPrompt")
                            && messageObject.getString("userPrompt") == "forgotPassword"
                            && applicationPanel != "edit_email"
                        ) {
                            emailVerifyPresenter.view?.showResetPasswordDialog(
                                message
                            )
                        } else {
                            emailVerifyPresenter.view?.showMessage(
                                message
                            )
                        }
                        return
                    }
                }
                emailVerifyPresenter.view?.showGenericError()
            } catch (e1: IOException) {
                emailVerifyPresenter.view?.showGenericError()
                e1.printStackTrace()
            } catch (je: JSONException) {
                emailVerifyPresenter.view?.showGenericError()
                je.printStackTrace()
            } catch (e2: Exception) {
                emailVerifyPresenter.view?.showGenericError()
            }
        }
    }
}
