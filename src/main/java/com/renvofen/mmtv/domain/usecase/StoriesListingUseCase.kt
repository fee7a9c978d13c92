/*
 * Gives stories the same flow shape: each collection emits Loading, calls the repository for the
 * given url and page, then emits Success or Failure.
 */
package com.renvofen.mmtv.domain.usecase

import app.analytics.events.Resource
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.domain.repository.StoriesListingRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.HttpException
import java.io.IOException
import javax.inject.Inject

class StoriesListingUseCase @Inject constructor(
    private val repository: StoriesListingRepository
) {
    fun getStoriesListing(url: String, page: String): Flow<Resource<List<ComponentConfigs>>> = flow {
        try {
            emit(Resource.Loading())
            val subListingDto = repository.getStoriesListing(url, page)
            emit(Resource.Success(subListingDto.componentConfigs.map { it.toConfig() }))
        } catch (e: HttpException) {
            // HTTP errors carry the response's status message, and I/O failures get "Network
            // issue". Any other exception propagates to the collector.
            emit(Resource.Failure(e.message()))
        } catch (e: IOException) {
            emit(Resource.Failure("Network issue"))
        }
    }
}
