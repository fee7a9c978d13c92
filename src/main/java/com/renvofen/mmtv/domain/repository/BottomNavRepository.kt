/*
 * Contract for fetching the footer menu from a URL the caller supplies; the call suspends until
 * the DTO arrives.
 */
package com.renvofen.mmtv.domain.repository

import com.renvofen.mmtv.data.source.dto.homeDto.FooterMenuDto

interface BottomNavRepository {
    suspend fun getFooterMenu(url:String): FooterMenuDto
}
