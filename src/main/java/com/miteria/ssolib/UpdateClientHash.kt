/*
 * Saves a new client hash through LocalDataSource, then refreshes that singleton's cached SSO
 * model from the database.
 */
package com.miteria.ssolib

suspend fun updateClientHash(clientHash:String)   {
    // If the DAO read throws, the function returns early and nothing is updated.
    val oldSSoModel:SSOCredentials? = try {
        SSO.ssoConfig?.db?.getSsoDao()?.loadSso()
    } catch (e: Exception) {
        return
    }

    try {
        val instance = LocalDataSource.getInstance()
        instance.update(type = "client_hash", listener = clientHash)
        instance.ssoModel = oldSSoModel
        instance.ssoModel?.clientHash = clientHash
    } catch (e: Exception) {
    }
}
