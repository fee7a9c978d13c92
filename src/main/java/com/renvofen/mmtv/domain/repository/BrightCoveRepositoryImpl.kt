/*
 * Fulfils the video repository contract by forwarding each call straight to the injected API. It
 * adds no caching, mapping or error handling, so any exception from the API reaches the caller
 * unchanged.
 */
package com.renvofen.mmtv.domain.repository

import com.renvofen.mmtv.data.source.dto.MMNewsApi
import com.renvofen.mmtv.data.source.dto.brighcove.LatestVideoContentDto
import com.renvofen.mmtv.data.source.dto.brighcove.VmapContentDto

import javax.inject.Inject

class BrightCoveRepositoryImpl @Inject constructor(private val api: MMNewsApi) :
    BrightCoveRepository {
    override suspend fun getLatestVideoMenu(): LatestVideoContentDto {
        return api.getLatestVideoMenu()
    }

    override suspend fun getVmapTag(): VmapContentDto {
        return api.getVmapTag()
    }
}
