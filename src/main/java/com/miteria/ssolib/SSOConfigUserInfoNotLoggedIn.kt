/*
 * Fails a user info request with a fixed not-logged-in error message.
 */
package com.miteria.ssolib

import com.miteria.ssolib.Model.UserInfoCallback

suspend fun notLoggedInCallback(callback: UserInfoCallback) {
    callback.error("not Logged in")

}
