/*
 * Returns user info, preferring the copy held by LocalDataSource; otherwise it loads the user on
 * the IO dispatcher with the stored ID token.
 */
package com.miteria.ssolib

import com.miteria.ssolib.Model.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SSO.SSOConfig.loadUserInfo(): UserInfo {
    var uod = UserInfo()
    if (LocalDataSource.getInstance().userInfo != null) {
        uod = LocalDataSource.getInstance().userInfo!!
        return uod
    } else {
        val credentials = SSO.ssoConfig?.db?.getSsoDao()?.getSso()
        // With no stored row or an empty ID token, only the message is set and nothing is loaded.
        if (credentials?.idToken.isNullOrEmpty()) {
            uod.message = "not Logged in"
        } else {
            credentials?.idToken?.let { idToken ->
                uod.user = withContext(Dispatchers.IO) {
                    UserInfoLoader(idToken).load()
                }
            }
        }
        return uod
    }
}
