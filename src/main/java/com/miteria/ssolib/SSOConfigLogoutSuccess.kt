/*
 * Reports a successful logout through the callback's Success method.
 */
package com.miteria.ssolib

import com.miteria.ssolib.Model.LogoutCallback

suspend fun logoutSuccess(callback: LogoutCallback) {
    callback.Success()
}
