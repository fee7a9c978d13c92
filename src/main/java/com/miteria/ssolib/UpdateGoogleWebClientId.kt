/*
 * Sends maGoogleId to LocalDataSource under "GoogleId", then reloads the cached SSO model and sets
 * googleId on it and on the instance from the builder.
 */
package com.miteria.ssolib

suspend fun updateGoogleWebClientId(maGoogleId:String,builder: SSO.SSOActivityBuilder)   {
    // Only a DAO read that throws stops the function before update runs.
    val oldSSoModel:SSOCredentials? = try {
        SSO.ssoConfig?.db?.getSsoDao()?.loadSso()
    } catch (e: Exception) {
        return
    }

    try {
        val instance = LocalDataSource.getInstance()
        instance.update(type = "GoogleId", listener = maGoogleId)
        instance.ssoModel = oldSSoModel
        instance.ssoModel?.googleId = builder.googleId
        instance.googleId = builder.googleId
    } catch (e: Exception) {
    }
}
