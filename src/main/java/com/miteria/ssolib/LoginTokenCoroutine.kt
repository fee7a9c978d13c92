/*
 * Refreshes the token through the SSO config and stores it in the caller's ref. If a callback is
 * registered, it is sent the access token, expiry and id token.
 */
package com.miteria.ssolib

import com.miteria.ssolib.Model.ModelToken
import com.miteria.ssolib.Model.SSOcallback
import com.miteria.ssolib.Util.Logger
import com.miteria.ssolib.ui.activity.login.LoginActivity
import kotlin.jvm.internal.Ref

suspend fun loginTokenCoroutine(tokenRef: Ref.ObjectRef<ModelToken>, activity: LoginActivity) {
    tokenRef.element = SSO.ssoConfig.refreshIdToken()
    if (SSO.activity().ssOcallback!=null ){
        Logger.e("sso", "inside auth token2")
        SSO.activity().ssOcallback?.AccessToken(tokenRef.element.accesToken, tokenRef.element.expiry, tokenRef.element.idToken)
        Logger.e("sso", "inside auth token end 2")
    }
    // The login screen closes whether or not a callback received the token.
    activity.finish()
}
