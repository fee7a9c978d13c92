/*
 * Returns a ModelToken with access and id tokens, using the stored SSO record while its expiry
 * lies ahead and otherwise requesting new tokens with a refresh-token grant. The stored record is
 * read through SSO.ssoConfig's DAO, and its expiry is compared with the current time in
 * milliseconds. On refresh, it builds the headers (fingerprint, package name) and the form body
 * (client_id, grant_type, refresh_token), then calls apiService.refreshToken synchronously. Each
 * outcome becomes a returnCode instead of a thrown exception: 200 success, 403 missing refresh
 * token, 400 on HTTP 400 and other client or I/O failures, 500 on 5xx, and 412 on any other
 * exception.
 */
package com.miteria.ssolib

import com.miteria.ssolib.Model.ModelToken
import com.miteria.ssolib.Util.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.IOException
import java.util.HashMap

internal suspend fun fetchIdToken(): ModelToken {

    try {

        val current = System.currentTimeMillis()
        // When there is no stored record, expiry is empty, so expiryLong becomes 0 and the refresh
        // path below is always taken.
        val expiry = if (SSO.ssoConfig?.db?.getSsoDao()?.getSso() == null) {
            ""
        } else {
            SSO.ssoConfig?.db?.getSsoDao()?.getExpiresIn() ?: ""
        }

        // An unparsable stored expiry counts as already expired
        val expiryLong: Long = try {
            if (expiry.isNotEmpty()) expiry.toLong() else 0L
        } catch (e: Exception) {
            0L
        }

        // The comparison is strict, so a stored expiry equal to the current millisecond still
        // counts as valid.
        if ((current > expiryLong)) {

            val apiService = RetrofitClientFactory.createApiService()
            val headerMap = HashMap<String, String?>()
            val bodyMap = HashMap<String, String?>()

            // Only the stored-record branch sets this, so when there is no record the headers are
            // built but the call always ends in the 403 result below.
            var refreshToken: String? = null
            if (SSO.ssoConfig?.db?.getSsoDao()?.getSso() == null) {

                if (SSO.activity()?.sha1 != null) {

                    val finger = SSO.activity()?.sha1

                    headerMap["X-Certificate-Fingerprint"] = finger

                } else {
                    Logger.e("SSO", "Sha 1 not provided")
                }
                if (SSO.activity()?.packageName != null) {
                    headerMap["X-Package-Name"] = SSO.activity()?.packageName
                } else {
                    Logger.e("SSO", "Package Name not provided")
                }

                if (SSO.activity()?.clientid != null) {
                    bodyMap["client_id"] = SSO.activity()?.clientid
                } else {
                    Logger.e("SSO", "Client id not provided")
                }

            } else {

                val config = SSO.ssoConfig?.db?.getSsoDao()?.getSso()
                headerMap["X-Certificate-Fingerprint"] = config?.certificateFingerprint
                headerMap["X-Package-Name"] = config?.packageName
                bodyMap["client_id"] = config?.clientId
                refreshToken = config?.refreshToken

            }

            headerMap["Content-Type"] = "application/x-www-form-urlencoded"

            bodyMap["grant_type"] = "refresh_token"

            // Without a refresh token, no request is made, and expiry stays unset on the returned
            // object.
            if (refreshToken != null) {

                bodyMap["refresh_token"] = refreshToken
            } else {
                Logger.e("SSO", "refresh token is null")
                val token = ModelToken()
                token.error = "refresh token null"
                token.returnCode = 403
                token.accesToken = ""
                token.idToken = ""
                return token
            }

            try {

                // execute() blocks the calling thread, because this suspend function does not
                // switch dispatchers itself.
                val response =
                    apiService.refreshToken(
                        ApiConfig.tokenUrl,
                        headerMap,
                        bodyMap
                    ).execute()

                if (response.code() == 200) {

                    val token = response.body()!!

                    // expiresIn is treated as seconds: 3600 gives now + 3,600,000 ms. A
                    // non-numeric or null value throws here and ends in the 412 result.
                    val expiryTime =
                        System.currentTimeMillis() + (token.expiresIn.toString().toLong() * 1000)

                    // Store the refreshed tokens in the background
                    CoroutineScope(Dispatchers.IO).launch {

                        // Nothing waits for this write, so the caller may receive the token before
                        // it is stored.
                        LocalDataSource.getInstance().updateLoginResponse(token)
                    }

                    val modelToken = ModelToken()
                    modelToken.error = ""
                    modelToken.returnCode = 200
                    modelToken.expiry = expiryTime.toString()
                    modelToken.accesToken = token.accessToken
                    modelToken.idToken = token.idToken

                    return modelToken

                } else if (response.code() == 400) {

                    val errorBody = response.errorBody()

                    val modelToken = ModelToken()
                    // Stored login data is cleared before the error body is read, so a null body
                    // (which throws into the 412 path) still leaves the user logged out.
                    LocalDataSource.getInstance().logout()
                    modelToken.error = errorBody!!.string()
                    modelToken.returnCode = 400
                    modelToken.idToken = ""
                    modelToken.accesToken = ""

                    Logger.e("SSO", "refresh token expired")
                    return modelToken

                } else {

                    val token = ModelToken()

                    // Any 5xx becomes 500, and every other non-200, non-400 status, such as 401 or
                    // 404, is reported as 400.
                    if (response.code() >= 500) {

                        val errorBody = response.errorBody()

                        Logger.e("SSO", "Socket Timeout Exception")
                        token.error = errorBody!!.string()
                        token.returnCode = 500
                        token.idToken = ""

                    } else {

                        val errorBody = response.errorBody()

                        Logger.e("SSO", "network error")
                        token.error = errorBody!!.string()
                        token.returnCode = 400
                        token.idToken = ""
                    }

                    token.accesToken = ""

                    return token
                }

            } catch (e: IOException) {
                Logger.e("SSO", e.message!!)

                // Connection and read failures surface as IOException and get a fixed message with
                // code 400.
                val token = ModelToken()
                token.error = "unknown error"
                token.returnCode = 400
                token.idToken = ""
                token.accesToken = ""

                return token
            }

        } else {

            // The stored token has not expired yet
            val config = SSO.ssoConfig?.db?.getSsoDao()?.getSso()
            // The stored expiresIn string is returned unchanged as expiry, not recomputed.
            val modelToken = ModelToken()
            modelToken.error = ""
            modelToken.returnCode = 200
            modelToken.accesToken = config?.accessToken
            modelToken.expiry = config?.expiresIn
            modelToken.idToken = config?.idToken

            return modelToken

        }

    } catch (e: Exception) {
        // This catches failures from DAO access, body handling and expiry parsing alike, and
        // returns the exception text with code 412.
        Logger.e("SSO", "$e")

        val token = ModelToken()
        token.error = e.toString()
        token.returnCode = 412
        token.accesToken = ""
        token.idToken = ""

        return token
    }

}
