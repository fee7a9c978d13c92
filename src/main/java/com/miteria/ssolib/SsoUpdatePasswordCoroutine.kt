/*
 * Builds the password-update URL from ApiConfig.baseUrl and sends params and extraParams through
 * updatePassword on the shared state's holder.
 */
package com.miteria.ssolib

import com.miteria.ssolib.Model.ModelChangePass.ModelChangePass

class SsoUpdatePasswordCoroutine(
    private val repository: SharedState,
    private val params: HashMap<String, String?>,
    private val extraParams: HashMap<String, String?>
) : suspend () -> ModelChangePass? {
    /**
     * Implementing the suspend function type lets an instance be passed wherever a suspend call
     * returning ModelChangePass? is expected.
     */
    override suspend fun invoke(): ModelChangePass? = run()

    suspend fun run(): ModelChangePass? {
        // Without a holder, no request is sent and null is returned.
        val api = repository.holder ?: return null
        val url = buildString {
            append(ApiConfig.baseUrl)
            append("/api/v2/user/password/update")
        }
        return api.updatePassword(url, params, extraParams)
    }
}
