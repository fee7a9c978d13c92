/*
 * Implements the bottom-nav repository by forwarding the caller's footer-menu URL unchanged to the
 * Retrofit API and returning its parsed FooterMenuDto.
 */
package com.renvofen.mmtv.data.repository

import com.renvofen.mmtv.data.source.dto.MMNewsApi
import com.renvofen.mmtv.data.source.dto.homeDto.FooterMenuDto
import com.renvofen.mmtv.domain.repository.BottomNavRepository

import javax.inject.Inject

class BottomNavRepositoryImpl @Inject constructor(
    private val   api: MMNewsApi

): BottomNavRepository {
    override suspend fun getFooterMenu(url: String): FooterMenuDto {
        return api.getFooterMenu(url)
    }


}
