package com.miteria.ssolib

import kotlin.jvm.internal.Ref

import com.miteria.ssolib.Model.UserInfo
import com.miteria.ssolib.Model.UserInfoCallback

// Hands the user that is already cached in the local data source to the callback
suspend fun deliverCachedUser(userInfo: Ref.ObjectRef<UserInfo>, callback: UserInfoCallback) {
    // When the cached entry holds no user, nothing is delivered and the callback gets no call at
    // all.
    val userObj = userInfo.element.user
    if (userObj != null) {
        callback.userInfo(userObj)
    }
}

/**
 * Delivers the freshly loaded user; when the load produced no user, the callback is never called.
 */
suspend fun deliverUser(userInfo: Ref.ObjectRef<UserInfo>, callback: UserInfoCallback) {
    val userObj = userInfo.element.user
    if (userObj != null) {
        callback.userInfo(userObj)
    }
}
