/*
 * Holds a set of nullable string settings and three nested configuration objects as a mutable,
 * parcelable data class, and converts them into the domain ApiLinks model. The plain strings
 * default to null. The nested objects default to newly built instances, so a constructor call that
 * omits them still gets objects.
 */
package com.renvofen.mmtv.data.source.dto.homeDto

import android.os.Parcelable
import com.renvofen.mmtv.domain.model.ApiLinks
import kotlinx.parcelize.Parcelize

@Parcelize
data class Items (
	var apiForHome:String? = null,
	var apiForMenu:String? = null,
	var apiForHamburgerMenu:String? = null,
	var apiForHeader:String? = null,
	var apiForFooter:String? = null,
	var apiForAuthorsList:String? = null,
	var apiForConnectedTvHamburgerMenu:String? = null,
	var apiForTopNewsInSearchResults:String? = null,
	var apiForIndepthListing:String? = null,
	var apiForIndepthSubListing:String? = null,
	var apiForWeeklyPrograms:String? = null,
	var apiForDailyPrograms:String? = null,
	var apiForWebStoriesListingPage:String? = null,
	var apiForColorConfiguration: ApiForColorConfiguration? = ApiForColorConfiguration(),
	var apiForCategoryColorConfiguration: ApiForCategoryColorConfiguration? = ApiForCategoryColorConfiguration(),
	var apiForConnectedTvVmapTag: String? = null,
	var apiForLatestNews: String? = null,
	var apiForTag: String? = null,
	var apiForSearch: String? = null,
	var apiForTrendingSearch: String? = null,
	var apiForCategoryListing: String? = null,
	var apiForAmazonSdKAndroid: ApiForAmazonSdKAndroid? = ApiForAmazonSdKAndroid()
): Parcelable

{fun toConfig(): ApiLinks = ApiLinks(
    apiForHome,
    apiForMenu,
    apiForHamburgerMenu,
    apiForHeader,
    apiForFooter,
    apiForAuthorsList,
    apiForConnectedTvHamburgerMenu,
    apiForTopNewsInSearchResults,
    apiForIndepthListing,
    apiForIndepthSubListing,
    apiForWeeklyPrograms,
    apiForDailyPrograms,
    apiForWebStoriesListingPage,
    apiForColorConfiguration,
    apiForCategoryColorConfiguration,
    apiForConnectedTvVmapTag,
    apiForLatestNews,
    apiForTag,
    apiForSearch,
    apiForTrendingSearch,
    apiForCategoryListing,
    apiForAmazonSdKAndroid
)}
