/*
 * Builds the one-time-code login call: an extension on SharedState joins the base URL with the
 * login path and hands it, with the headers and body, to the holder's loginWithOtp.
 */
package com.miteria.ssolib

import com.miteria.ssolib.Model.ModelChangePass.ModelChangePass
import java.util.HashMap

internal suspend fun SharedState.ssoLoginViaOtp(
    headers: HashMap<String, String?>,
    body: HashMap<String, String?>
): ModelChangePass? {
    // With no holder, the call returns null and no request is made.
    val holder = holder ?: return null
    val apiUrl = "${ApiConfig.baseUrl}/api/v2/login/otp"
    return holder.loginWithOtp(apiUrl, headers, body)
}

/** The request that sends a one-time sign-in code, as [ApiCallHelper] runs it. */
class SsoLoginViaOtpCoroutine(
    private val repository: SharedState,
    private val headers: HashMap<String, String?>,
    private val body: HashMap<String, String?>
) : suspend () -> ModelChangePass? {
    override suspend fun invoke(): ModelChangePass? = repository.ssoLoginViaOtp(headers, body)
}
