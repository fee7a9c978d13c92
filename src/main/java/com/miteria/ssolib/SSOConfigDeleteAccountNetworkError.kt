/*
 * Records a network failure during account deletion on the shared status and the callback.
 */
package com.miteria.ssolib

import com.miteria.ssolib.Model.DeleteAccountCallback
import com.miteria.ssolib.Model.DeleteStatus
import kotlin.jvm.internal.Ref

@JvmSynthetic
internal fun notifyNetworkError(
    status: Ref.ObjectRef<DeleteStatus>,
    CallBack: DeleteAccountCallback
) {
    // The error is set on the referenced status object, so anyone holding that reference sees it.
    status.element.setError("Network error")
    CallBack.onError("Network error")
}
