/*
 * Sends ssoScope to LocalDataSource under a key that is itself a space-separated scope list, then
 * reloads the cached SSO model.
 */
package com.miteria.ssolib

suspend fun updateScope(ssoScope:String,builder: SSO.SSOActivityBuilder)   {
    val oldSSoModel:SSOCredentials? = try {
        SSO.ssoConfig?.db?.getSsoDao()?.loadSso()
    } catch (e: Exception) {
        return
    }

    try {
        val instance = LocalDataSource.getInstance()
        instance.update(type = "email mobile openid profile offline_access", listener = ssoScope)
        instance.ssoModel = oldSSoModel

        // The parameter goes only to update; the model takes builder.ssoScope.
        instance.ssoModel?.scope = builder.ssoScope

    } catch (e: Exception) {
    }
}
