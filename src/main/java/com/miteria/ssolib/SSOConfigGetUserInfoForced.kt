/*
 * Loads user info like loadUserInfo but skips the LocalDataSource copy, always querying with the
 * stored ID token when one exists; without one, only the not-logged-in message is set.
 */
package com.miteria.ssolib

import com.miteria.ssolib.Model.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SSO.SSOConfig.loadUserInfoForced(): UserInfo {
    val uod = UserInfo()
    val credentials = SSO.ssoConfig?.db?.getSsoDao()?.getSso()
    if (credentials?.idToken.isNullOrEmpty()) {
        uod.message = "not Logged in"
    } else {
        credentials?.idToken?.let { idToken ->
            uod.user = withContext(Dispatchers.IO) {
                UserInfoLoader(idToken).load()
            }

        }
    }
    println("SSO:ENDING getUserInfoForced")
    return uod
}
