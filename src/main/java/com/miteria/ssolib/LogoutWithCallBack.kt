/*
 * Logs the user out on the server with the stored SSO credentials and reports the result on the
 * main thread. If the config or stored row is missing, the fingerprint, package, client, redirect
 * and token values are sent as nulls. Only a Success result clears local login data before the
 * callback's Success runs, and any other result calls failure.
 */
package com.miteria.ssolib

import com.miteria.ssolib.Model.LogoutCallback
import com.miteria.ssolib.Util.ResultWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun logoutWithCallBack(callback: LogoutCallback) {

    val ssoDao = SSO.ssoConfig?.db?.getSsoDao()
    val cred = ssoDao?.loadSso()

    val params = java.util.HashMap<String, String?>()
    val headerMap = java.util.HashMap<String, String?>()
    headerMap["X-Certificate-Fingerprint"] = cred?.certificateFingerprint
    headerMap["X-Package-Name"] = cred?.packageName
    params["client_id"] = cred?.clientId
    params["redirect_uri"] = cred?.redirectUri
    params["token"] = cred?.token

    // Throws here if no shared state instance exists, so no request is sent and neither callback
    // runs.
    val state = SharedState.Factory2.getInstance()

    when (val response = ApiCallHelper.safeApiCall(LogoutRequest(state!!,params,headerMap))) {

        is ResultWrapper.Success -> {
            LocalDataSource.getInstance()!!.logout()
            // Callbacks are switched to the main dispatcher so callers can touch UI from them.
            withContext(Dispatchers.Main)
            {
                callback.Success()
            }
        }

        else -> {
            withContext(Dispatchers.Main)
            {
                callback.failure()
            }
        }
    }
}
