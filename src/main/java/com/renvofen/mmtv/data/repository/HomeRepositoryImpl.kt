/*
 * Implements the home repository as a thin pass-through over the injected Retrofit API. Each
 * override forwards its arguments to the API method of the same name and returns the parsed
 * result, with no caching, mapping or error handling. Network and parsing exceptions reach the
 * caller unchanged. Every call suspends until its request finishes.
 */
package com.renvofen.mmtv.data.repository

import com.renvofen.mmtv.data.source.dto.MMNewsApi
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
import com.renvofen.mmtv.domain.repository.HomeRepository

import javax.inject.Inject

class HomeRepositoryImpl @Inject constructor(
    private val   api: MMNewsApi
): HomeRepository {
    override suspend fun getTopHomeMenu(url: String): HomeDto {
        return api.getTopHomeMenu(url)
    }
    /**
     * Only the URL is sent, so each tag request carries the API's default Prefer header value of
     * dynamic=true.
     */
    override suspend fun getTagResult(url: String): TagResultDto {
        return api.getTagResult(url)
    }

    override suspend fun getAuthorList(url: String): AuthorDetails {
        return api.getAuthorList(url)
    }
    /**
     * Takes no URL because the API resolves a fixed content/properties path against the Retrofit
     * base URL.
     */
    override suspend fun getApiLinks(): propertiesDto {
        return api.getApiLinks()
    }
    override suspend fun getTopNewsData(url: String): DataDto {
        return api.getTopNewsData(url)
    }
    /**
     * page and count become the offset and limit query parameters, so page is sent as a raw offset
     * and is not converted here.
     */
    override suspend fun getCategoryMenuData(url: String, page:Int,count:Int): DataDto {
        return api.getCategoryMenuData(url,page,count)
    }

    override suspend fun getHeaderMenu(url: String): HeaderMenuDto {
        return api.getHeaderMenu(url)
    }
    override suspend fun getContentData(url: String): DataDto {
        return api.getContentData( url)
    }
    override suspend fun getArticleMetaTag(url: String): ComponentConfigs {
        return api.getArticleMetaTag(url)
    }
    override suspend fun getHamburgerMenu(url: String): HomeDto {
        return api.getHamburgerMenu(url)
    }
    override suspend fun getSearchResult(url: String): SearchResultDto {
        return api.getSearchResult(url)
    }
    override suspend fun getForceUpdate(): ForceUpdateDto {
        return api.getForceUpdate()
    }
    override suspend fun getTrendingSearch(url: String): TrendingSearch {
        return api.getTrendingSearch(url)
    }


}
