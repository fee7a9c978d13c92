/*
 * Suspending fetch of an in-depth sub-listing from a URL, sending a request body string the caller
 * builds.
 */
package com.renvofen.mmtv.domain.repository

import com.renvofen.mmtv.data.source.dto.homeDto.DataDto

interface IndepthListingRepository {
    suspend fun getIndepthSubListing(url:String, requestBody: String): DataDto
}
