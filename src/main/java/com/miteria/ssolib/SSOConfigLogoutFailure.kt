/*
 * Reports a failed logout through the callback's failure method.
 */
package com.miteria.ssolib

import com.miteria.ssolib.Model.LogoutCallback

suspend fun logoutFailure(callback: LogoutCallback) {
    callback.failure()
}
