/*
 * Saves a new package name under the "X-Package-Name" key and copies it into the SSO model
 * reloaded from the database.
 */
package com.miteria.ssolib

suspend fun updatePackageName(packageName:String)   {
    val oldSSoModel:SSOCredentials? = try {
        SSO.ssoConfig?.db?.getSsoDao()?.loadSso()
    } catch (e: Exception) {
        return
    }

    try {
        val instance = LocalDataSource.getInstance()
        instance.update(type = "X-Package-Name", listener = packageName)
        instance.ssoModel = oldSSoModel
        // This is skipped when the reload produced null.
        instance.ssoModel?.packageName=packageName

    } catch (e: Exception) {
    }
}
