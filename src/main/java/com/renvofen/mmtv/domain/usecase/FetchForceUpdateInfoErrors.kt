/*
 * Maps a failure from loading force-update info to exactly one Resource.Failure sent to the flow's
 * collector, choosing the text by exception type; it suspends because emit does.
 */
package com.renvofen.mmtv.domain.usecase

import app.analytics.events.Resource
import com.renvofen.mmtv.data.source.dto.homeDto.ForceUpdateDto
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.HttpException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

suspend fun FlowCollector<Resource<ForceUpdateDto>>.fetchForceUpdateInfoErrors(e: Throwable) {

    when (e) {
        is HttpException -> {
            // Uses Retrofit's HTTP status message, not the numeric status code.
            emit(
                Resource.Failure(
                    e.message()
                )
            )
        }
        is SocketTimeoutException, is ConnectException, is IOException -> {
            // IOException already covers both listed subclasses, so any I/O failure gets this
            // fixed text.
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
