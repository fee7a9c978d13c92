/*
 * Saves a new client id through LocalDataSource and copies it into the cached SSO model reloaded
 * from the database.
 */
package com.miteria.ssolib

suspend fun updateClientId(clientId:String)   {
    val oldSSoModel:SSOCredentials? = try {
        SSO.ssoConfig?.db?.getSsoDao()?.loadSso()
    } catch (e: Exception) {
        return
    }

    try {
        val instance = LocalDataSource.getInstance()
        instance.update(type = "client_id", listener = clientId)
        // This overwrites any cached model; if the config, db or DAO is null, the model becomes
        // null and the next line is skipped.
        instance.ssoModel = oldSSoModel
        instance.ssoModel?.clientId = clientId
    } catch (e: Exception) {
    }
}
