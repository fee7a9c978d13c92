/*
 * Exchanges a stored refresh token for new access and ID tokens by making a blocking request to
 * the token endpoint, then reports the outcome to the callback on the main dispatcher. Headers and
 * client_id come from the stored SSO record when one exists; otherwise they come from
 * SSO.activity(). Only the stored record can supply a refresh token. The missing-token case, each
 * HTTP status class, IO failures and other exceptions each become a ModelToken with its own
 * returnCode and error text.
 */
package com.miteria.ssolib

import com.miteria.ssolib.Model.ModelToken
import com.miteria.ssolib.Model.ModelTokenCallback
import com.miteria.ssolib.Util.Logger
import java.io.IOException
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The callback's Token method receives the result as a ModelToken; the caller tells outcomes apart
 * by its returnCode and error text.
 */
suspend fun refreshIdTokenCoroutine(callback: ModelTokenCallback) {
    /**
     * The function `refreshIdTokenCoroutine` refreshes the ID token using the stored refresh token and handles various responses including
     * error scenarios.
     *
     * @param callback receives the resulting token, or the error details, on the main dispatcher.
     */
    try {
        System.currentTimeMillis()
        val builder = RetrofitClientFactory.createApiService()
        val headers = HashMap<String, String?>()
        val query = HashMap<String, String?>()
        val credentials = SSO.ssoConfig?.db?.getSsoDao()?.getSso()
        // With no stored record this branch yields null, so the request is never sent and the 403
        // path below runs.
        val refreshToken: String? = if (credentials != null) {
            val dbCredentials = SSO.ssoConfig?.db?.getSsoDao()?.getSso()
            headers["X-Certificate-Fingerprint"] = dbCredentials?.certificateFingerprint
            headers["X-Package-Name"] = dbCredentials?.packageName
            query["client_id"] = dbCredentials?.clientId
            dbCredentials?.refreshToken
        } else {
            if (SSO.activity()?.sha1 != null) {
                headers["X-Certificate-Fingerprint"] =
                    SSO.activity()?.sha1
            } else {
                // SHA-1 not provided
                Logger.e("SSO", "Sha 1 not provided")
            }
            if (SSO.activity()?.packageName != null) {
                headers["X-Package-Name"] =
                    SSO.activity()?.packageName
            } else {
                // Package name not provided
                Logger.e("SSO", "Package Name not provided")
            }
            if (SSO.activity()?.clientid != null) {
                query["client_id"] = SSO.activity()?.clientid
            } else {
                // Client Id not provided
                Logger.e("SSO", "Client id not provided")
            }
            null
        }
        // These are set after both branches, so they are sent whichever source filled the other
        // fields.
        headers["Content-Type"] = "application/x-www-form-urlencoded"
        query["grant_type"] = "refresh_token"
        // A missing refresh token is reported as 403 with empty tokens, and no network call is
        // made.
        if (refreshToken == null) {
            Logger.e("SSO", "refresh token is null")
            val modelToken = ModelToken()
            modelToken.error = "refresh token null"
            modelToken.returnCode = 403
            modelToken.accesToken = ""
            modelToken.idToken = ""

            withContext(Dispatchers.Main) {
                callback.Token(modelToken)
            }
            return
        }
        query["refresh_token"] = refreshToken

        // The call runs with execute(), which blocks whatever dispatcher the caller of this
        // suspend function is using.
        val call = builder.refreshToken(
            ApiConfig.tokenUrl,
            headers, query
        )
           try {
                val response = call.execute()
                if (response.code() == 200) {
                    // A 200 with no body makes this throw; the outer catch then reports it as 412.
                    val responseBody = response.body()!!
                    val currentDate = System.currentTimeMillis()
                    // expiresIn is in seconds, and the result is an absolute time in milliseconds;
                    // for example, 3600 at currentDate 1,000,000 gives 1,000,000 + 3,600,000 =
                    // 4,600,000.
                    val expiry =
                        currentDate + (responseBody.expiresIn
                            .toString().toLong() * 1000)
                    // Saving the cookies runs in its own scope and is not awaited, so the callback
                    // below can fire before the cookies are written.
                    CoroutineScope(Dispatchers.IO).launch {
                        if (SSO.ssoConfig?.debugSsoCookies == true) {
                            SSOCookieGenerator.createCookiesAndSave(responseBody)
                        }
                    }
                    // Success
                    val modelToken = ModelToken()
                    modelToken.error = ""
                    modelToken.returnCode = 200
                    modelToken.expiry = expiry.toString()
                    modelToken.accesToken = responseBody.accessToken
                    modelToken.idToken = responseBody.idToken
                    withContext(Dispatchers.Main) {
                        callback.Token(modelToken)
                    }
                } else if (response.code() == 400) {
                    val responseBody = response.errorBody()
                    val modelToken = ModelToken()
                    // A 400 logs the user out first; the server's error body is then passed on as
                    // the error text.
                    LocalDataSource.getInstance().logout()
                    modelToken.error =
                        responseBody!!.string()
                    modelToken.returnCode = 400
                    modelToken.idToken = ""
                    modelToken.accesToken = ""
                    Logger.e("SSO", "refresh token expired")
                    withContext(Dispatchers.Main) {
                        callback.Token(modelToken)
                    }
                } else if (response.code() >= 500) {
                    // Error
                    val responseBody = response.errorBody()
                    Logger.e("SSO", "Socket Timeout Exception")
                    val modelToken = ModelToken()
                    modelToken.error =
                        responseBody!!.string()
                    modelToken.returnCode = 500
                    modelToken.idToken = ""
                    modelToken.accesToken = ""
                    withContext(Dispatchers.Main) { callback.Token(modelToken) }
                } else {
                    // Error
                    val responseBody = response.errorBody()
                    Logger.e("SSO", "network error")
                    val modelToken = ModelToken()
                    modelToken.error =
                        responseBody!!.string()
                    modelToken.returnCode = 400
                    modelToken.idToken = ""
                    modelToken.accesToken = ""
                    withContext(Dispatchers.Main) {
                        callback.Token(modelToken)
                    }
                }
            } catch (e: IOException) {
                // If the exception has no message, this throws, and the outer catch reports it as
                // 412 instead of 400.
                Logger.e("SSO", e.message!!)
                val modelToken = ModelToken()
                modelToken.error = "unknown error"
                modelToken.returnCode = 400
                modelToken.idToken = ""
                modelToken.accesToken = ""
                withContext(Dispatchers.Main) { callback.Token(modelToken) }
            }
    } catch (err: Exception) {
        Logger.e("SSO", err.toString() + "")
        val modelToken = ModelToken()
        modelToken.error = err.toString()
        modelToken.returnCode = 412
        modelToken.accesToken = ""
        modelToken.idToken = ""
        withContext(Dispatchers.Main) { callback.Token(modelToken) }
    }
}
