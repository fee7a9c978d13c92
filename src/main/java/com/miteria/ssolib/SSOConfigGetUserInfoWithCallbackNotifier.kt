package com.miteria.ssolib

import com.miteria.ssolib.Model.UserInfo
import com.miteria.ssolib.Model.UserInfoCallback

/**
 * Helper to publish a loaded [UserInfo] snapshot to a caller [UserInfoCallback].
 */
internal fun notifyUserInfo(userInfo: UserInfo, callback: UserInfoCallback) {
    val user = userInfo.user
    // The callback is not invoked at all when no user was loaded.
    if (user != null) {
        callback.userInfo(user)
    }
}
