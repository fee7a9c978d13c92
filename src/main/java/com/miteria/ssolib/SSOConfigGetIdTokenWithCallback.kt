/*
 * Delivers an ID token to a callback, reusing the stored tokens while their stored expiry is still
 * ahead and otherwise running a refresh-token grant. Credentials come from the SSO DAO. When there
 * is no stored row, the headers and client id come from SSO.activity() instead. The HTTP status of
 * the refresh picks which callback method runs. Every callback is invoked on the main dispatcher.
 */
package com.miteria.ssolib

import com.miteria.ssolib.Model.ModelToken
import com.miteria.ssolib.Model.ModelTokenCallback
import com.miteria.ssolib.Util.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException

/**
 * The refresh request uses Retrofit's blocking execute() on the caller's dispatcher, and only the
 * callbacks switch to Main, so callers should not be on the main thread.
 */
internal suspend fun SSO.SSOConfig.fetchIdToken(callback: ModelTokenCallback) {

    val token = ModelToken()
    val currentMillis = System.currentTimeMillis()
    val credentials = SSO.ssoConfig?.db?.getSsoDao()?.getSso()
    // The stored expiry is only looked up when credentials exist
    val expiry = if (credentials != null) SSO.ssoConfig?.db?.getSsoDao()?.getExpiresIn() else null
    // A missing, empty or non-numeric expiry becomes 0, which always forces a refresh; for
    // example, "abc" gives 0L.
    val expiryLong = try {
        if (expiry.isNullOrEmpty()) 0L else expiry.toLong()
    } catch (e: Exception) {
        0L
    }
    // The expiry is compared as epoch milliseconds, so a stored value even 1 ms ahead of now
    // returns the cached tokens with no network call.
    if (currentMillis <= expiryLong) {
        token.error = ""
        token.returnCode = 200
        // These non-null assertions hold because a positive expiry is only read after the DAO
        // returned credentials, which needs both ssoConfig and db to be non-null.
        val credentialsNow = SSO.ssoConfig!!.db!!.getSsoDao()?.getSso()
        token.idToken = credentialsNow?.idToken
        token.accesToken = credentialsNow?.accessToken
        token.expiry = credentialsNow?.expiry
        withContext(Dispatchers.Main) {
            callback.success(token)
        }
        return
    }
    val headers = HashMap<String, String?>()
    val body = HashMap<String, String?>()
    val refreshToken: String?
    if (credentials == null) {
        // This branch always ends in noRefreshToken below, because refreshToken is set to null
        // here; a missing value is only logged and left out of the map.
        if (SSO.activity()?.sha1 != null) {
            headers["X-Certificate-Fingerprint"] = SSO.activity()?.sha1
        } else {
            Logger.e("SSO", "Sha 1 not provided")
        }
        if (SSO.activity()?.packageName != null) {
            headers["X-Package-Name"] = SSO.activity()?.packageName
        } else {
            Logger.e("SSO", "Package Name not provided")
        }
        if (SSO.activity()?.clientid != null) {
            body["client_id"] = SSO.activity()?.clientid
        } else {
            Logger.e("SSO", "Client id not provided")
        }
        refreshToken = null
    } else {
        headers["X-Certificate-Fingerprint"] = credentials.certificateFingerprint
        headers["X-Package-Name"] = credentials.packageName
        body["client_id"] = credentials.clientId
        refreshToken = credentials.refreshToken
    }
    headers["Content-Type"] = "application/x-www-form-urlencoded"
    body["grant_type"] = "refresh_token"
    // With no refresh token the caller gets code 403 and empty tokens, and no request is made.
    if (refreshToken == null) {
        Logger.e("SSO", "refresh token is null")
        token.error = "refresh token null"
        token.returnCode = 403
        token.accesToken = ""
        token.idToken = ""
        withContext(Dispatchers.Main) {
            callback.noRefreshToken(token)
        }
        return
    }
    body["refresh_token"] = refreshToken
    // Only IOException is caught here; any other exception thrown by the call propagates to the
    // caller.
    val network = try {
        RetrofitClientFactory.createApiService()
                .refreshToken(ApiConfig.tokenUrl, headers, body).execute()
    } catch (e: IOException) {
        // A failed request is reported like the other unknown outcomes: code 400, no tokens.
        token.error = e.message
        token.returnCode = 400
        token.idToken = ""
        token.accesToken = ""
        withContext(Dispatchers.Main) {
            callback.unknownError(token)
        }
        return
    }
    when (network.code()) {
        200 -> {
            val timerAt = System.currentTimeMillis()
            val dataResponse = network.body()
            // expiresIn is in seconds; for example, 3600 at time T gives an expiry of T +
            // 3,600,000 ms.
            val timerTill = timerAt + ((dataResponse?.expiresIn.toString()).toLong() * 1000)
            dataResponse?.let {
                // The response is persisted, while the expiry handed to the callback is the
                // locally computed timerTill.
                LocalDataSource.getInstance().updateLoginResponse(it)
                token.error = ""
                token.returnCode = 200
                token.expiry = timerTill.toString()
                token.accesToken = network.body()?.accessToken
                token.idToken = network.body()?.idToken
                withContext(Dispatchers.Main) {
                    callback.success(token)
                }
            }
        }
        // A 400 is treated as an expired refresh token, so the local session is cleared before
        // expired() runs.
        400 -> {
            token.error = network.errorBody()?.string()
            token.returnCode = 400
            token.idToken = ""
            token.accesToken = ""
            LocalDataSource.getInstance().logout()
            Logger.e("SSO", "refresh token expired")
            withContext(Dispatchers.Main) {
                callback.expired(token)
            }
        }
        // A server error leaves the stored session untouched.
        500 -> {
            token.error = network.errorBody()?.string()
            token.returnCode = 500
            token.idToken = ""
            token.accesToken = ""
            withContext(Dispatchers.Main) {
                callback.serverError(token)
            }
        }
        else -> {

            // Any other status is reported with returnCode 400, whatever the real code was.
            token.error = network.errorBody()?.string()
            token.returnCode = 400
            token.idToken = ""
            token.accesToken = ""
            withContext(Dispatchers.Main) {
                callback.unknownError(token)
            }
        }
    }

}
