/*
 * Derives a LoginStatus from the stored access token and its expiry, compared with
 * System.currentTimeMillis, and reports it to the callback on the main dispatcher.
 */
package com.miteria.ssolib

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import com.miteria.ssolib.Model.IsLoggedInCallback
import com.miteria.ssolib.Util.LoginStatus

suspend fun isLoggedInWithCallback(callback: IsLoggedInCallback) {
    var loginStatus: Ref.ObjectRef<LoginStatus> = Ref.ObjectRef()
    val currentTime: Long = System.currentTimeMillis()
    val sso_config = SSO.ssoConfig?.db?.getSsoDao()?.getSso()
    var expiresAt:String? = if (sso_config != null) SSO.ssoConfig?.db?.getSsoDao()?.getExpiresIn() else ""
    var expiryTime: Long = 0
    try {
        if (!expiresAt.isNullOrEmpty()) {
            expiryTime = expiresAt.toLong()
        }
    } catch (e : java.lang.Exception)
    {
            // A non-numeric expiry is treated like a missing one, leaving expiryTime at 0.
            expiryTime =  0
    }
    if( !(sso_config?.accessToken.isNullOrEmpty())) {
        // Example: a token is present and expiryTime is 0 from a missing or bad value, so any
        // current time exceeds it and the result is ACCESS_TOKEN_EXPIRED.
        if(currentTime  > expiryTime )
        {
            loginStatus.element = LoginStatus.ACCESS_TOKEN_EXPIRED
        }
        else if(!expiresAt.isNullOrEmpty())
        {
            loginStatus.element = LoginStatus.LOGGED_IN
        }else{
            loginStatus.element = LoginStatus.NOT_LOGGED_IN
        }

    } else {
        loginStatus.element = LoginStatus.NOT_LOGGED_IN
    }
    withContext(Dispatchers.Main) { notifyLoginStatus(callback, loginStatus) }
}
