/*
 * Fetches one page of an in-depth sub-listing and exposes it as a cold flow. The flow emits
 * Loading, then either Success with the mapped configs or a Failure. Each collection repeats the
 * repository call.
 */
package com.renvofen.mmtv.domain.usecase

import app.analytics.events.Resource
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.domain.repository.IndepthListingRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.HttpException
import java.io.IOException
import javax.inject.Inject

class IndepthUseCase @Inject constructor(
    private val repository: IndepthListingRepository
) {
     fun getIndepthSubListing(url:String,page:String): Flow<Resource<List<ComponentConfigs>>> = flow {
        try {
            emit(Resource.Loading())
            val subListingDto = repository.getIndepthSubListing(url,page)

            // Emitting the processed data
            emit(Resource.Success(subListingDto.componentConfigs.map { it.toConfig() }
                ))

        } catch (e: HttpException) {
            emit(Resource.Failure(e.message()))
        } catch (e: IOException) {
            // Any I/O failure maps to the fixed text "Network issue". Exceptions of other types
            // are not caught here and reach the collector.
            emit(Resource.Failure("Network issue"))
        }
    }
}
