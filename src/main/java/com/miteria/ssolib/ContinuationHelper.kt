/*
 * Starts the given PresenterInitCoroutine on a new scope bound to Dispatchers.IO, with a
 * CoroutinesSSOIoContinuation built from it as the launch block.
 */
package com.miteria.ssolib

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object ContinuationHelper {

    fun launchWork(work: SsoBasePresenter.PresenterInitCoroutine) {
        CoroutineScope(Dispatchers.IO).launch(
            block = CoroutinesSSOIoContinuation(work)
        )
    }
}
