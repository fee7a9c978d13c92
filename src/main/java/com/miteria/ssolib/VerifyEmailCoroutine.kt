/*
 * Posts the given headers and params to the email-verify path under ApiConfig.baseUrl through
 * repository.holder, returning the parsed ModelChangePass, or null without any request when holder
 * is null.
 */
package com.miteria.ssolib

import com.miteria.ssolib.Model.ModelChangePass.ModelChangePass

import java.util.HashMap

 suspend fun verifyEmail(
    repository: SharedState, headers: HashMap<String, String?>,
    params: HashMap<String, String?>
): ModelChangePass? {
    val apiSevice = repository.holder
    if (apiSevice != null) {
        return apiSevice.post(
            "${ApiConfig.baseUrl}/api/v2/user/email/verify",
            headers,
            params
        )
    } else {
        return null
    }
}
