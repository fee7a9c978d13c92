/*
 * Sends a logout request with the stored record's certificate fingerprint and package name as
 * headers and its client id, redirect URI and token as parameters. If no record exists, every
 * value is null. Only a Success result clears the local data source and returns true; any other
 * result returns false.
 */
package com.miteria.ssolib

import java.util.HashMap

import com.miteria.ssolib.Util.ResultWrapper

suspend fun logOut(): Boolean {
    val ssoConfig = SSO.ssoConfig
    val localData = ssoConfig?.db?.getSsoDao()?.getSso()

    var headers = HashMap<String, String?>()
    var params = HashMap<String, String?>()

    headers.put("X-Certificate-Fingerprint", localData?.certificateFingerprint)
    headers.put(
        "X-Package-Name",
        localData?.packageName
    )

    params.put("client_id", localData?.clientId)
    params.put("redirect_uri", localData?.redirectUri)
    params.put("token", localData?.token)

    val response = ApiCallHelper.safeApiCall(
        LogoutRequest(
            repository = SharedState.Factory2.getInstance(),
            headers = headers,
            params = params
        )
    )

    if (response is ResultWrapper.Success) {
        LocalDataSource.getInstance().logout()
        return true
    } else {
        return false
    }
}
