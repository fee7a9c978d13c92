/*
 * Saves a new redirect URL under "redirect_uri" and copies it into the SSO model that
 * LocalDataSource reloads from the database.
 */
package com.miteria.ssolib

suspend fun updateRedirectUrl(redirectUrl:String)   {
    val oldSSoModel:SSOCredentials? = try {
        SSO.ssoConfig?.db?.getSsoDao()?.loadSso()
    } catch (e: Exception) {
        return
    }

    // Exceptions in this block are discarded without logging.
    try {
        val instance = LocalDataSource.getInstance()
        instance.update(type = "redirect_uri", listener = redirectUrl)
        instance.ssoModel = oldSSoModel
        instance.ssoModel?.redirectUri = redirectUrl

    } catch (e: Exception) {
    }
}
