package com.renvofen.mmtv.domain.usecase

import app.analytics.events.Resource
import com.renvofen.mmtv.domain.model.Menu
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.HttpException
import java.io.IOException
import kotlin.math.pow

/**
 * Retry policy for the top home menu Flow:
 *  - Total 3 retries (4 attempts).
 *  - Backoff: 1s, 2s, 4s (delay = 1000 * 2^attempt).
 *  - Only retry transient errors (IOException / 5xx).
 */
suspend fun FlowCollector<Resource<List<Menu>>>.getTopHomeMenuRetry(e: Throwable, attempt: Long): Boolean {
    // Retry only if attempts < 3 and error is transient
    if (attempt < 3 && (e is IOException || (e is HttpException && e.code() in 500..599))) {
        // Attempt counts from 0: 1000 * 2^0 = 1000 ms, then 2000, then 4000 at attempt 2.
        val backoffMs = 1000L * (2.0.pow(attempt.toDouble())).toLong() // 1s, 2s, 4s
        // delay is cancellable, so cancelling the flow ends the wait early.
        delay(backoffMs)
        return true
    }
    return false
}
