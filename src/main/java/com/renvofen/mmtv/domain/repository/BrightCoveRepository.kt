/*
 * Suspending contract for two fetches that take no arguments, the latest-video menu and the VMAP
 * tag, each returning its DTO directly.
 */
package com.renvofen.mmtv.domain.repository

import com.renvofen.mmtv.data.source.dto.brighcove.LatestVideoContentDto
import com.renvofen.mmtv.data.source.dto.brighcove.VmapContentDto

interface BrightCoveRepository {

    suspend fun getLatestVideoMenu(): LatestVideoContentDto
    suspend fun getVmapTag(): VmapContentDto

}
