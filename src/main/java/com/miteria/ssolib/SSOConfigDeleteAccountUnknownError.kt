/*
 * Reports a fixed "Unknown error" message through the delete-account callback's onError.
 */
package com.miteria.ssolib

import com.miteria.ssolib.Model.DeleteAccountCallback

@JvmSynthetic
internal fun notifyUnknownError(CallBack: DeleteAccountCallback) {
    CallBack.onError("Unknown error")
}
