package com.miteria.ssolib

import com.miteria.ssolib.Model.ModelChangePass.ModelChangePass
import java.util.HashMap

/** Sends a password change request to the SSO server; returns null when no API client is available. */
suspend fun changePassCoroutine2(repo: SharedState,headers: HashMap<String, String?>,params: HashMap<String, String?>): ModelChangePass? {
    val holder = repo.holder
    holder?.let {
        // Only this branch reaches the server; a null holder skips the call and the function falls
        // through to return null.
        return it.changePassword("${ApiConfig.baseUrl}/api/v2/user/changepassword", headers,params)

    }
    return null

}

/** The request that sets a new password, as [ApiCallHelper] runs it. */
class ChangePassCoroutine2(
    private val repo: SharedState,
    private val headers: HashMap<String, String?>,
    private val params: HashMap<String, String?>
) : suspend () -> ModelChangePass? {
    override suspend fun invoke(): ModelChangePass? = changePassCoroutine2(repo, headers, params)
}
