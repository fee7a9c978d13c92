/*
 * Resolves the current user for a callback, preferring the user already held by LocalDataSource
 * and otherwise loading one with the stored user token on the IO dispatcher. Every outcome is
 * handed to the callback on the main dispatcher.
 */
package com.miteria.ssolib

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import com.miteria.ssolib.Model.UserInfo
import com.miteria.ssolib.Model.UserInfoCallback

 suspend fun getUserInfoWithCallback(callback: UserInfoCallback)  {

    val userInfo : Ref.ObjectRef<UserInfo> = Ref.ObjectRef()
    userInfo.element = UserInfo()


    if( LocalDataSource.getInstance().userInfo != null)
    {
        userInfo.element = LocalDataSource.getInstance().userInfo!!
        withContext(Dispatchers.Main,{deliverCachedUser(userInfo,callback)})
        return
    }

    val sso_config = SSO.ssoConfig?.db?.getSsoDao()?.getSso()
    // The safe call makes this true for a missing config too, so past this check sso_config and
    // its token are both non-null.
    if (sso_config?.userToken.isNullOrEmpty()) {
        withContext(Dispatchers.Main,{notLoggedInCallback(callback)})
        return

    }
    if (sso_config != null) {
        if (sso_config.userToken != null) {
            val token = sso_config.userToken!!
            // Makes sure the local data source exists before the user is loaded
            LocalDataSource.getInstance()
            userInfo.element.user = withContext(Dispatchers.IO) { UserInfoLoader(token).load() }
            withContext(Dispatchers.Main,{deliverUser(userInfo,callback)})
        }
    }

}
