/*
 * Starts suspend work on the IO dispatcher in a fresh scope and returns its Job, so callers can
 * cancel it.
 */
package com.miteria.ssolib

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object Coroutines {
    /** Runs [work] in the background. */
    fun io(work: suspend () -> Unit): Job = CoroutineScope(Dispatchers.IO).launch { work() }
}
