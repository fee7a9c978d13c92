/*
 * Saves a new Facebook id through LocalDataSource, reloads the cached SSO model, and copies the id
 * into both idToken and that model.
 */
package com.miteria.ssolib

suspend fun updateFacebookId(facebookId:String)   {
    val oldSSoModel:SSOCredentials? = try {
        SSO.ssoConfig?.db?.getSsoDao()?.loadSso()
    } catch (e: Exception) {
        return
    }

    // Failures from here on are swallowed, so steps that already ran stay applied.
    try {
        val instance = LocalDataSource.getInstance()
        instance.update(type = "facebook_id", listener = facebookId)
        instance.ssoModel = oldSSoModel
        instance.idToken = facebookId
        instance.ssoModel?.facebookId=facebookId
    } catch (e: Exception) {
    }
}
