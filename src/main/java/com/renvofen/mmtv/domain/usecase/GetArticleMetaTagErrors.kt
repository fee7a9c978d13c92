/*
 * Converts a failure while fetching article meta-tag configs into two emissions on the flow: a
 * Resource.Loading followed by one Resource.Failure whose text depends on the exception type.
 */
package com.renvofen.mmtv.domain.usecase

import app.analytics.events.Resource
import com.renvofen.mmtv.domain.model.ComponentConfigs
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.HttpException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

suspend fun FlowCollector<Resource<ComponentConfigs>>.getArticleMetaTagErrors(e: Throwable) {
    // Because this runs before the when, a collector gets Loading and then Failure for every
    // error, never Failure alone.
    emit(Resource.Loading())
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
            emit(
                Resource.Failure(
                    "TimeOut issue"
                )
            )
        }
        else -> {
            // Example: an IllegalStateException with a null message becomes Failure("Network
            // issue").
            emit(
                Resource.Failure(
                    e.message ?: "Network issue"
                )
            )
        }
    }
}
