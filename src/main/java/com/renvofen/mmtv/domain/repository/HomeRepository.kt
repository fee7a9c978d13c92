/*
 * Declares the home-screen data source: API links, menus, authors, article meta tags, paged and
 * unpaged content lists, search, trending searches, force-update status and tag results. Every
 * method suspends and returns its DTO or model directly, so failures reach callers as exceptions,
 * as the use cases expect.
 */
package com.renvofen.mmtv.domain.repository

import com.renvofen.mmtv.data.source.dto.homeDto.AuthorDetails
import com.renvofen.mmtv.data.source.dto.homeDto.DataDto
import com.renvofen.mmtv.data.source.dto.homeDto.ForceUpdateDto
import com.renvofen.mmtv.data.source.dto.homeDto.HeaderMenuDto
import com.renvofen.mmtv.data.source.dto.homeDto.HomeDto
import com.renvofen.mmtv.data.source.dto.homeDto.SearchResultDto
import com.renvofen.mmtv.data.source.dto.homeDto.TagResultDto
import com.renvofen.mmtv.data.source.dto.homeDto.TrendingSearch
import com.renvofen.mmtv.data.source.dto.homeDto.propertiesDto
import com.renvofen.mmtv.domain.model.ComponentConfigs

interface HomeRepository {

    suspend fun getApiLinks(): propertiesDto

    suspend fun getTopHomeMenu(url:String): HomeDto

    suspend fun getHamburgerMenu(url:String): HomeDto

    suspend fun getHeaderMenu(headerTemplate:String): HeaderMenuDto

    suspend fun getAuthorList(url: String):AuthorDetails

    suspend fun getArticleMetaTag(url:String):ComponentConfigs

    /**
     * This is the only paged call here; offset and pageLimit are ints here, while TagRequest
     * carries them as strings.
     */
    suspend fun getCategoryMenuData(endPointType:String,offset:Int,pageLimit:Int): DataDto

    suspend fun getTopNewsData(endPointType:String): DataDto

    suspend fun getContentData(endPointType:String): DataDto

    suspend fun getSearchResult(searchText:String):SearchResultDto

    suspend fun getTrendingSearch(url:String):TrendingSearch

    suspend fun getForceUpdate() : ForceUpdateDto

    /**
     * Takes a bare tag string rather than a URL or request body.
     */
    suspend fun getTagResult(tag:String):TagResultDto




}
