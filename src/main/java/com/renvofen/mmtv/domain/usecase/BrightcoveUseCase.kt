/*
 * Exposes the latest-video fetch as a cold flow: Loading, then Success with the repository DTO
 * passed through unmapped. On HTTP or I/O errors it emits Failure and then reports the error to
 * Crashlytics as a log line and a recorded non-fatal exception. Other exception types are not
 * caught.
 */
package com.renvofen.mmtv.domain.usecase

import app.analytics.events.Resource
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.renvofen.mmtv.data.source.dto.brighcove.LatestVideoContentDto
import com.renvofen.mmtv.domain.repository.BrightCoveRepository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import retrofit2.HttpException

import java.io.IOException

import javax.inject.Inject

class BrightcoveUseCase @Inject constructor(private val repository: BrightCoveRepository) {
    fun getLatestVideoMenu(): Flow<Resource<LatestVideoContentDto>> = flow {
        try {
            emit(Resource.Loading())
            emit(Resource.Success(repository.getLatestVideoMenu()))
        }catch (e: HttpException) {
            emit(Resource.Failure(e.message()))
            // Reporting runs only after the Failure emission returns, so the collector sees the
            // failure first.
            FirebaseCrashlytics.getInstance().log("Error: ${e.code()} - ${e.message()}")
            FirebaseCrashlytics.getInstance().recordException(Exception(e.message()))
        } catch (e: IOException) {
            emit(Resource.Failure("Network issue"))
            FirebaseCrashlytics.getInstance().log("Error: ${e.message} - ${e.message}")
            FirebaseCrashlytics.getInstance().recordException(Exception(e.message))
        }

    }
}
