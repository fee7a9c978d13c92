/*
 * Exchanges the stored refresh token for new tokens and reports the outcome as a ModelToken,
 * turning failures into error values. Credentials come from the SSO DAO. With no stored row the
 * token is null, and a 403 model returns without any network call. A 200 reply yields tokens, an
 * absolute expiry in milliseconds and a background save of the response. Other replies and
 * exceptions map to error models with empty tokens.
 */
package com.miteria.ssolib

import com.miteria.ssolib.Model.LoginResponse
import com.miteria.ssolib.Model.ModelToken
import com.miteria.ssolib.Util.Logger
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Response

suspend fun refreshIdToken(): ModelToken {

    val startTime = System.currentTimeMillis()

    try {
        val response: Response<LoginResponse>
        val apiService = RetrofitClientFactory.createApiService()
        val headerMap = java.util.HashMap<String, String?>()
        val params = java.util.HashMap<String, String?>()

        // The row read here only picks the branch, and the else branch reads getSso again to fill
        // the fields.
        val dbCredentials = SSO.ssoConfig?.db?.getSsoDao()?.getSso()

        val refreshToken: String? =
            if (dbCredentials == null)
            {
                // Without a stored row, the headers and client id come from the activity, and each
                // missing value is logged instead.
                if (SSO.activity()?.sha1 != null) {
                    headerMap["X-Certificate-Fingerprint"] = SSO.activity()?.sha1
                } else {
                    Logger.e("SSO", "Sha 1 not provided")
                }
                if (SSO.activity()?.packageName != null) {
                    headerMap["X-Package-Name"] = SSO.activity()?.packageName
                } else {
                    Logger.e("SSO", "Package Name not provided")
                }

                if (SSO.activity()?.clientid != null) {
                    params["client_id"] = SSO.activity()?.clientid
                } else {
                    Logger.e("SSO", "Client id not provided")
                }

                // This branch never yields a token, so the null check below always returns the 403
                // model for it.
                null
            } else {

                val ssoDao = SSO.ssoConfig?.db?.getSsoDao()
                val cred = ssoDao?.getSso()
                headerMap["X-Certificate-Fingerprint"] = cred?.certificateFingerprint
                headerMap["X-Package-Name"] = cred?.packageName

                params["client_id"] = cred?.clientId
                cred?.token
            }

        // These are set on both paths, so every request declares form encoding and the
        // refresh_token grant.
        headerMap["Content-Type"] = "application/x-www-form-urlencoded"

        params["grant_type"] = "refresh_token"


        if (refreshToken == null) {
            Logger.e("SSO", "refresh token is null")
            val model = ModelToken()
            model.error = "refresh token null"
            model.returnCode = 403
            model.accesToken = ""
            model.idToken = ""
            return model
        } else {
            params["refresh_token"] = refreshToken
        }
        try {
            // execute() runs the call synchronously on the current thread. An IOException from it
            // or from reading an error body lands in the inner catch.
            response = apiService.refreshToken(ApiConfig.tokenUrl,headerMap, params).execute()

            val model = ModelToken()
            if (response.code() == 200) {

                // A null body throws here, and the outer catch turns that into a 412 model.
                val loginResponse = response.body()!!

                val currentTimeMS = System.currentTimeMillis()
                // expiresIn is treated as seconds. With 3600 and a current time of 1,000,000 ms,
                // the expiry is 1,000,000 + 3,600,000 = 4,600,000 ms. Non-numeric text throws
                // NumberFormatException, which is reported as 412.
                val when_it_expires = loginResponse.expiresIn.toString().toLong()
                val expiryTimeMS = currentTimeMS + when_it_expires * 1000

                // The save runs in a new IO scope that is not awaited, so this model can return
                // before the stored credentials are updated.
                CoroutineScope(Dispatchers.IO).launch {
                    saveLoginResponse(loginResponse)
                }

                model.error = ""
                model.returnCode = 200
                model.expiry = (expiryTimeMS).toString()
                model.accesToken = loginResponse.accessToken
                model.idToken = loginResponse.idToken
                return model
            } else if (response.code() == 400) {
                val mError = response.errorBody()
                LocalDataSource.getInstance()?.logout()
                model.error = mError!!.string()
                model.returnCode = 400
                model.idToken = ""
                model.accesToken = ""
                Logger.e("SSO", "refresh token expired")


                return model
            } else if (response.code() >= 500) {
                val errorBody = response.errorBody()

                Logger.e("SSO", "Socket Timeout Exception")

                model.error = errorBody!!.string()
                model.returnCode = 500
                model.idToken = ""
                model.accesToken = ""
                return model
            } else {
                val errorBody = response.errorBody()
                Logger.e("SSO", "network error")
                model.error = errorBody!!.string()
                model.returnCode = 400
                model.idToken = ""
                model.accesToken = ""
                return model
            }
        } catch (e: IOException) {
            val model = ModelToken()
            Logger.e("SSO", e.message!!)
            model.error = "unknown error"
            model.returnCode = 400
            model.idToken = ""
            model.accesToken = ""
            return model
            // Handle IO exception
        }
    } catch (e: Exception) {
        val err = e.toString()
        Logger.e("SSO", "" + e)
        val model = ModelToken()
        model.error = err
        model.returnCode = 412
        model.accesToken = ""
        model.idToken = ""
        return model
    }
}
