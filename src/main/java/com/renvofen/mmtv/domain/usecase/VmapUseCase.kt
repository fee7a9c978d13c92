/*
 * Wraps the repository's VMAP tag request in a cold flow that first emits a loading state and then
 * either the fetched content or a failure, reporting failures to Crashlytics.
 */
package com.renvofen.mmtv.domain.usecase

import app.analytics.events.Resource
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.renvofen.mmtv.data.source.dto.brighcove.VmapContentDto
import com.renvofen.mmtv.domain.repository.BrightCoveRepository
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.HttpException

class VmapUseCase @Inject constructor(private val repository: BrightCoveRepository) {

    /**
     * Nothing runs until the flow is collected, and each new collection repeats the request. Only
     * HTTP and I/O errors are caught; any other exception reaches the collector.
     */
    fun getVmapTag(): Flow<Resource<VmapContentDto>> = flow {
        try {
            emit(Resource.Loading())

            val response = repository.getVmapTag()
            emit(Resource.Success(response))

        } catch (e: HttpException) {
            emit(Resource.Failure(e.message()))
            FirebaseCrashlytics.getInstance()
                .log("Error: ${e.code()} - ${e.message()}")
            FirebaseCrashlytics.getInstance().recordException(Exception(e.message()))
        } catch (e: IOException) {
            // Every I/O failure gets the same fixed text, so the collector cannot tell one network
            // error from another.
            emit(Resource.Failure("Network issue"))
            FirebaseCrashlytics.getInstance()
                .log("Error: ${e.message} - ${e.message}")
            FirebaseCrashlytics.getInstance().recordException(Exception(e.message))
        }
    }
}
