/*
 * Reports an error from fetching the API links list as one Resource.Failure on the same flow, so
 * collectors get failures through the same channel as data.
 */
package com.renvofen.mmtv.domain.usecase

import app.analytics.events.Resource
import com.renvofen.mmtv.domain.model.ApiLinks
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.HttpException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

suspend fun FlowCollector<Resource<List<ApiLinks>>>.getApiLinksErrors(e: Throwable) {

    when (e) {
        is HttpException -> {
            emit(
                Resource.Failure(
                    e.message()
                )
            )
        }
        is SocketTimeoutException, is ConnectException, is IOException -> {
            emit(
                Resource.Failure(
                    "TimeOut issue"
                )
            )
        }
        is TimeoutException -> {
            // java.util.concurrent's TimeoutException is not an IOException, so it needs its own
            // branch to share the timeout text.
            emit(
                Resource.Failure(
                    "TimeOut issue"
                )
            )
        }
        else -> {
            // Any other throwable passes its own message through; only a null message falls back
            // to the fixed text.
            emit(
                Resource.Failure(
                    e.message ?: "Network issue"
                )
            )
        }
    }
}
