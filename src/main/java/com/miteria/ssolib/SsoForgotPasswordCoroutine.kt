package com.miteria.ssolib

import java.util.HashMap
import retrofit2.Response

suspend fun ssoForgotPasswordCoroutine(
    repository: SharedState,
    header: HashMap<String, String>,
    query: HashMap<String, String?>
): Response<*>? {
    // Returns null when no service holder is available, so callers must handle null as well as
    // non-success responses.
    val apiService = repository.holder ?: run {
        return null
    }
    val url = "${ApiConfig.baseUrl}/api/v2/user/resetpassword"
    return apiService.forgotPassword(url, header, query)
}
