/*
 * Reports a fixed "Not Logged in" error to the delete-account callback.
 */
package com.miteria.ssolib

import com.miteria.ssolib.Model.DeleteAccountCallback

@JvmSynthetic
internal fun notifyNotLoggedIn(CallBack: DeleteAccountCallback) {
    CallBack.onError("Not Logged in")
}
