/*
 * Forwards stories listing requests to the API, which sends path and page as already-encoded query
 * parameters on content/data and returns DataDto.
 */
package com.renvofen.mmtv.data.repository

import com.renvofen.mmtv.data.source.dto.MMNewsApi
import com.renvofen.mmtv.data.source.dto.homeDto.DataDto
import com.renvofen.mmtv.domain.repository.StoriesListingRepository

import javax.inject.Inject

class StoriesListingRepositoryImpl @Inject constructor(
    private val  api: MMNewsApi
):StoriesListingRepository {
    override suspend fun getStoriesListing(path: String, page: String): DataDto {
        return  api.getStoriesListing(path,page)
    }
}
