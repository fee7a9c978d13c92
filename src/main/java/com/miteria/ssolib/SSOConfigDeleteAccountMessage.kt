/*
 * Forwards a delete-account message unchanged to the callback's onMessage handler.
 */
package com.miteria.ssolib

import com.miteria.ssolib.Model.DeleteAccountCallback

@JvmSynthetic
internal fun notifyDeleteMessage(CallBack: DeleteAccountCallback, message: String) {
    CallBack.onMessage(message)
}
