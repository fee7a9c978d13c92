/*
 * Turns a failed top-news request into Resource values on the collecting flow. It first emits
 * Loading, then exactly one Failure whose text depends on the exception type.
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

suspend fun FlowCollector<Resource<List<ComponentConfigs>>>.handleTopNewsError(error: Throwable) {
    emit(Resource.Loading())
    when (error) {
        is HttpException -> {
            // Retrofit's message() gives the HTTP status message of the response, not the
            // Throwable's message.
            val localizedMessage = error.message()
            emit(
                Resource.Failure(
                    localizedMessage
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
            // Any other exception reports its own message, or "Network issue" when that message is
            // null.
            emit(
                Resource.Failure(
                    error.message ?: "Network issue"
                )
            )
        }
    }
}
