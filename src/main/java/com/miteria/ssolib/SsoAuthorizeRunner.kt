/*
 * Wraps the authorize API call as a suspending no-argument function; invoke delegates to execute,
 * which returns null when the repository has no holder.
 */
package com.miteria.ssolib

import com.miteria.ssolib.Model.Authorize.ModelAuthorize

class SsoAuthorizeRunner(
    private val repository: SharedState,
    private val headers: HashMap<String, String?>,
    private val params: HashMap<String, String?>
) : suspend () -> ModelAuthorize? {
    override suspend fun invoke(): ModelAuthorize? = execute()

    suspend fun execute(): ModelAuthorize? {
        val holder = this.repository.holder ?: return null
        return holder.ssoAuthorize(ApiConfig.authorizeUrl, this.params, this.headers)
    }
}
