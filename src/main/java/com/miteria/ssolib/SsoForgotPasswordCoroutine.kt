/*
 * Posts a password-reset request through the shared API service, and wraps that call as a suspend
 * function object for ApiCallHelper.
 */
package com.miteria.ssolib

import com.miteria.ssolib.Model.ForgotPass.ModelForgotPass

import java.util.HashMap
import retrofit2.Response

suspend fun ssoForgotPasswordCoroutine(
    repository: SharedState,
    header: HashMap<String, String?>,
    query: HashMap<String, String?>
): Response<*>? {
    // With no API service held, this returns null and sends nothing.
    val apiService = repository.holder ?: run {
        return null
    }
    val url = "${ApiConfig.baseUrl}/api/v2/user/resetpassword"
    return apiService.forgotPassword(url, header, query)
}

/** The request that sends a password-reset code, as [ApiCallHelper] runs it. */
class SsoForgotPasswordCoroutine(
    private val repository: SharedState,
    private val query: HashMap<String, String?>,
    private val header: HashMap<String, String?>
) : suspend () -> Response<ModelForgotPass>? {
    /**
     * The cast is unchecked, so a body of another type only fails when the body is read.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(): Response<ModelForgotPass>? =
        ssoForgotPasswordCoroutine(repository, header, query) as Response<ModelForgotPass>?
}
