/*
 * Suspending fetch of a stories listing from a URL, sending a request body string the caller
 * builds.
 */
package com.renvofen.mmtv.domain.repository

import com.renvofen.mmtv.data.source.dto.homeDto.DataDto

interface StoriesListingRepository {
    suspend fun getStoriesListing(url:String, requestBody: String): DataDto
}
