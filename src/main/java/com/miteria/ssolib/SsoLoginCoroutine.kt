/*
 * Posts the SSO login to ApiConfig.loginUrl through the holder service in SharedState. It wraps
 * that call in a suspend function object that ApiCallHelper can invoke.
 */
package com.miteria.ssolib

import com.miteria.ssolib.Model.LoginResponse

suspend fun ssoLoginCoroutine(
    repository: SharedState,
    requestParams: HashMap<String, String?>,
    requestHeaders: HashMap<String, String?>
): LoginResponse? {
    // A null holder returns null without sending a request.
    val service = repository.holder ?: return null
    return service.postSsoLogin(
        ApiConfig.loginUrl,
        requestParams,
        requestHeaders
    )
}

/** The password, code or social-code sign-in request, as [ApiCallHelper] runs it. */
class SsoLoginCoroutine(
    private val repository: SharedState,
    private val requestHeaders: HashMap<String, String?>,
    private val requestParams: HashMap<String, String?>
) : suspend () -> LoginResponse? {
    /**
     * The constructor takes headers before params, so the order is swapped back here.
     */
    override suspend fun invoke(): LoginResponse? =
        ssoLoginCoroutine(repository, requestParams, requestHeaders)
}
