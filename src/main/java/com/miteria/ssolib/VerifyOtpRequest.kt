package com.miteria.ssolib

import com.miteria.ssolib.Model.ModelChangePass.ModelChangePass

suspend fun verifyOtpRequest(
    helper: SharedState,
    headers: HashMap<String, String?>,
    identifierParam: HashMap<String, String?>
):  ModelChangePass?{
    val service = helper.holder
    // The full URL is passed so the call goes to this path on ApiConfig.BASE_URL.
    val fullUrl: String = ApiConfig.BASE_URL + "/api/v2/user/verifycode"
    // Gives null when the repository has no service.
    return service?.verifyCode(fullUrl,headers,identifierParam)
}

/** The request that checks a code sent by e-mail or SMS, as [ApiCallHelper] runs it. */
class VerifyOtpRequest(
    private val helper: SharedState,
    private val identifierParam: HashMap<String, String?>,
    private val headers: HashMap<String, String?>
) : suspend () -> ModelChangePass? {
    override suspend fun invoke(): ModelChangePass? = verifyOtpRequest(helper, headers, identifierParam)
}
