/*
 * Turns a dot-separated token into a User, either by calling the user-info endpoint or by reading
 * the token's own second segment. load picks the path by segment count and returns null on any
 * failure, logging the exception.
 */
package com.miteria.ssolib

import android.util.Base64
import android.util.Log
import com.google.gson.Gson
import com.miteria.ssolib.Model.User
import com.miteria.ssolib.Util.ResultWrapper

/**
 * Fetches user details from the API for tokens with more than three parts,
 * otherwise decodes them from the token's second part.
 */
class UserInfoLoader(private val input: String) {

    suspend fun load(): User? {
        return try {
            val gson = Gson()
            // Trailing empty segments are dropped, so "a.b." gives two parts.
            val parts = input.split(".").dropLastWhile { it.isEmpty() }

            when {
                parts.size > 3 -> {
                    // Perform network call
                    val dataSource = SharedState.instance ?: SharedState().also { SharedState.instance = it }
                    val params = HashMap<String, String?>()
                    val certificateDataModel = SSO.ssoConfig?.db?.getSsoDao()?.getSso()
                    // Throws if ssoConfig is null; the catch below turns that into a null result.
                    val model = SSO.ssoConfig!!.getIdToken()
                    params["authorization"] = "Bearer" + " " + model.accesToken
                    params["X-Certificate-Fingerprint"] = certificateDataModel?.certificateFingerprint
                    params["X-Package-Name"] = certificateDataModel?.packageName
                    when (val result = ApiCallHelper.safeApiCall(UserInfoCoroutine(dataSource, params))) {
                        is ResultWrapper.Success -> result.value
                        else -> null
                    }
                }

                parts.size > 1 -> {
                    // Decode user info directly
                    val valueDecoded = Base64.decode(parts[1].replace('-', '+').replace('_', '/'), Base64.DEFAULT)
                    gson.fromJson(String(valueDecoded, Charsets.UTF_8), User::class.java)
                }

                else -> null
            }
        } catch (e: Exception) {
            Log.e("exception", e.toString())
            null
        }
    }
}
