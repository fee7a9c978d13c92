/*
 * Translates an exception from loading category menu pagination data into a single
 * Resource.Failure on the HomePagination flow; Retrofit HTTP errors, I/O and timeout errors, and
 * all other throwables each get their own text.
 */
package com.renvofen.mmtv.domain.usecase

import app.analytics.events.Resource
import com.renvofen.mmtv.domain.model.HomePagination
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.HttpException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

suspend fun FlowCollector<Resource<HomePagination>>.getCategoryMenuDataErrors(e: Throwable) {

    when (e) {
        is HttpException -> {
            emit(
                Resource.Failure(
                    e.message()
                )
            )
        }
        is SocketTimeoutException, is ConnectException, is IOException -> {
            // Example: a ConnectException when the server is unreachable matches here and yields
            // Failure("TimeOut issue"), not a connection-specific message.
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
            emit(
                Resource.Failure(
                    e.message ?: "Network issue"
                )
            )
        }
    }
}
