/*
 * Declares the suspending Retrofit GET endpoints that the repositories call, each parsed into a
 * DTO. Most methods take their target through @Url, so the caller chooses the path. A few use
 * fixed paths resolved against the base URL. Query values marked encoded are sent as given, so
 * callers must pass them already in URL form.
 */
package com.renvofen.mmtv.data.source.dto

import com.renvofen.mmtv.data.source.dto.brighcove.LatestVideoContentDto
import com.renvofen.mmtv.data.source.dto.brighcove.VmapContentDto
import com.renvofen.mmtv.data.source.dto.homeDto.AuthorDetails
import com.renvofen.mmtv.data.source.dto.homeDto.DataDto
import com.renvofen.mmtv.data.source.dto.homeDto.FooterMenuDto
import com.renvofen.mmtv.data.source.dto.homeDto.ForceUpdateDto
import com.renvofen.mmtv.data.source.dto.homeDto.HeaderMenuDto
import com.renvofen.mmtv.data.source.dto.homeDto.HomeDto
import com.renvofen.mmtv.data.source.dto.homeDto.SearchResultDto
import com.renvofen.mmtv.data.source.dto.homeDto.TagResultDto
import com.renvofen.mmtv.data.source.dto.homeDto.TrendingSearch
import com.renvofen.mmtv.data.source.dto.homeDto.propertiesDto
import com.renvofen.mmtv.domain.model.ComponentConfigs

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Query
import retrofit2.http.Url

interface MMNewsApi {

    /**
     * The leading slash resolves this path from the host root and drops any path in the base URL,
     * unlike the relative path on getApiLinks.
     */
    @GET("/content/properties")
    suspend fun getVmapTag(): VmapContentDto

    @GET("/content/data?path=/content/experience-fragments/revamp-mmtv/connected_tv_fragmen/latest-videos/master")
    suspend fun getLatestVideoMenu(): LatestVideoContentDto

    @GET("content/properties")
    suspend fun getApiLinks(): propertiesDto

    @GET
    suspend fun getTopNewsData(@Url url: String): DataDto

    /**
     * Queries are appended to the supplied URL. For example, page 20 and count 10 add
     * offset=20&limit=10.
     */
    @GET
    suspend fun getCategoryMenuData(@Url url: String,@Query(encoded = true, value = "offset") page:Int,@Query(encoded = true, value = "limit") count:Int): DataDto

    @GET
    suspend fun getTopHomeMenu(@Url url: String): HomeDto

    @GET
    suspend fun getHamburgerMenu(@Url url: String): HomeDto

    @GET
    suspend fun getFooterMenu(@Url url: String):FooterMenuDto

    @GET
    suspend fun getAuthorList(@Url url: String):AuthorDetails
    @GET
    suspend fun getContentData(@Url url: String): DataDto

    @GET
    suspend fun getArticleMetaTag(@Url url: String): ComponentConfigs

    @GET
    suspend fun getTrendingSearch(@Url url: String):TrendingSearch
    /**
     * When a Kotlin caller omits prefer, the Prefer header defaults to dynamic=true. The fixed
     * Content-Type header is sent alongside it.
     */
    @Headers("Content-Type: application/json")
    @GET
    suspend fun getTagResult(
        @Url url: String,
        @Header("Prefer") prefer: String = "dynamic=true"
    ): TagResultDto

    @GET
    suspend fun getHeaderMenu(@Url url: String):HeaderMenuDto
    @GET
    suspend fun getSearchResult(@Url url: String):SearchResultDto
    @GET("/content/androidversion")
    suspend fun getForceUpdate():ForceUpdateDto
    /**
     * encoded = true leaves slashes in path unescaped, so a content path such as /content/x
     * reaches the server as written.
     */
    @GET("content/data?")
    suspend fun getIndepthListing(@Query (encoded = true,value = "path") path:String,@Query(encoded = true,value = "page") page:String):DataDto


    @GET("content/data?")
    suspend fun getStoriesListing(@Query (encoded = true,value = "path") path:String,@Query(encoded = true,value = "page") page:String):DataDto


}
