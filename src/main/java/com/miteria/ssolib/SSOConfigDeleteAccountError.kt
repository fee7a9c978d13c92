/*
 * Reports a delete-account failure by passing the message to the callback's onError.
 */
package com.miteria.ssolib

import com.miteria.ssolib.Model.DeleteAccountCallback

@JvmSynthetic
internal fun notifyDeleteError(CallBack: DeleteAccountCallback, message: String) {
    CallBack.onError(message)
}
