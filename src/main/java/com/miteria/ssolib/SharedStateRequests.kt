package com.miteria.ssolib

import com.miteria.ssolib.Model.ForgotPass.ModelForgotPass
import com.miteria.ssolib.Model.ModelChangePass.ModelChangePass
import com.miteria.ssolib.Util.ResultWrapper
import okhttp3.MultipartBody
import okhttp3.RequestBody

/** Registers a new user by e-mail or mobile number; the answer carries the new user's id. */
suspend fun SharedState.registerUser(
    headers: HashMap<String, String?>,
    parts: HashMap<String, RequestBody>,
    files: List<MultipartBody.Part>
): ResultWrapper<ModelForgotPass> =
    ApiCallHelper.safeApiCall { holder.registerUser(ApiConfig.registerUrl, headers, parts, files) }

/** Sends a verification code to a new e-mail address of the user. */
suspend fun SharedState.updateEmail(
    params: HashMap<String, String?>,
    headers: HashMap<String, String?>
): ModelChangePass = holder.updateEmail(ApiConfig.updateEmailUrl, params, headers)

/** Confirms the e-mail address with its code. */
suspend fun SharedState.verifyEmail(
    headers: HashMap<String, String?>,
    body: HashMap<String, String?>
): ModelChangePass = holder.post("$baseUrl/api/v2/user/email/verify", headers, body)

/** Confirms the mobile number with its code. */
suspend fun SharedState.postVerifyMobile(
    params: HashMap<String, String?>,
    headers: HashMap<String, String?>
): ModelChangePass = holder.verifyMobile("$baseUrl/api/v2/user/mobile/verify", headers, params)

/** Ends the session of the given token. */
class LogoutRequest(
    private val repository: SharedState,
    private val params: HashMap<String, String?>,
    private val headers: HashMap<String, String?>
) : suspend () -> ModelChangePass {
    // Failures are not caught here: unlike registerUser, nothing wraps them in a ResultWrapper, so
    // whoever invokes this request must handle the exception.
    override suspend fun invoke(): ModelChangePass =
        repository.holder.logout(ApiConfig.logoutUrl, headers, params)
}

/** The request that sends a code to a new e-mail address, as [ApiCallHelper] runs it. */
class UpdateEmailCoroutine(
    private val repository: SharedState,
    private val headers: HashMap<String, String?>,
    private val params: HashMap<String, String?>
) : suspend () -> ModelChangePass {
    /**
     * updateEmail takes params first and headers second, the reverse of this constructor's order;
     * swapping them would send the body as headers.
     */
    override suspend fun invoke(): ModelChangePass = repository.updateEmail(params, headers)
}
