/*
 * Holds the set of API endpoint strings and nested configuration objects that the app passes
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel must handle
 * the fields in the same order: 13 strings, two flagged configuration objects, six strings, then
 * one more flagged object. Each nested object is written as an int presence flag followed by its
 * own parcel data, so a null object takes one int. Adding, removing or reordering a field means
 * changing both methods together, or later fields will read the wrong bytes.
 */
package com.renvofen.mmtv.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.renvofen.mmtv.data.source.dto.homeDto.ApiForAmazonSdKAndroid
import com.renvofen.mmtv.data.source.dto.homeDto.ApiForCategoryColorConfiguration
import com.renvofen.mmtv.data.source.dto.homeDto.ApiForColorConfiguration

/**
 * String fields default to null, while the three nested configuration fields default to fresh
 * instances, so an ApiLinks built with no arguments has non-null configurations.
 */
data class ApiLinks (
    var apiForHome: String? = null,
    var apiForMenu: String? = null,
    var apiForHamburgerMenu: String? = null,
    var apiForHeader: String? = null,
    var apiForFooter: String? = null,
    var apiForAuthorsList: String? = null,
    var apiForConnectedTvHamburgerMenu: String? = null,
    var apiForTopNewsInSearchResults: String? = null,
    var apiForIndepthListing: String? = null,
    var apiForIndepthSubListing: String? = null,
    var apiForWeeklyPrograms: String? = null,
    var apiForDailyPrograms: String? = null,
    var apiForWebStoriesListingPage: String? = null,
    var apiForColorConfiguration: ApiForColorConfiguration? = ApiForColorConfiguration(),
    var apiForCategoryColorConfiguration: ApiForCategoryColorConfiguration? = ApiForCategoryColorConfiguration(),
    var apiForConnectedTvVmapTag: String? = null,
    var apiForLatestNews: String? = null,
    var apiForTag: String? = null,
    var apiForSearch: String? = null,
    var apiForTrendingSearch: String? = null,
    var apiForCategoryListing: String? = null,
    var apiForAmazonSdKAndroid: ApiForAmazonSdKAndroid? = ApiForAmazonSdKAndroid()

) : Parcelable {
    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them; any
     * mismatch shifts every later read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let {
            // The preceding int is the presence flag: 0 gives null here, even though the property
            // default is a new instance, and any nonzero value reads the nested object.
            ApiForColorConfiguration.CREATOR.createFromParcel(parcel)
        },
        parcel.readInt().takeIf { it != 0 }?.let {
            ApiForCategoryColorConfiguration.CREATOR.createFromParcel(parcel)
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let {
            ApiForAmazonSdKAndroid.CREATOR.createFromParcel(parcel)
        }
    ) {

    }

    /**
     * Writes every field in declaration order, matching the Parcel constructor read for read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(apiForHome)
        parcel.writeString(apiForMenu)
        parcel.writeString(apiForHamburgerMenu)
        parcel.writeString(apiForHeader)
        parcel.writeString(apiForFooter)
        parcel.writeString(apiForAuthorsList)
        parcel.writeString(apiForConnectedTvHamburgerMenu)
        parcel.writeString(apiForTopNewsInSearchResults)
        parcel.writeString(apiForIndepthListing)
        parcel.writeString(apiForIndepthSubListing)
        parcel.writeString(apiForWeeklyPrograms)
        parcel.writeString(apiForDailyPrograms)
        parcel.writeString(apiForWebStoriesListingPage)
        // Writes flag 1 followed by the object's own data when it is present, or only flag 0 when
        // it is null, so the reader knows whether nested data follows.
        apiForColorConfiguration?.let {parcel.writeInt(1) ; it.writeToParcel(parcel,flags) } ?: kotlin.run{
            parcel.writeInt(0)
        }
        apiForCategoryColorConfiguration?.let {parcel.writeInt(1) ;it.writeToParcel(parcel,flags)} ?: kotlin.run{
            parcel.writeInt(0)
        }
        parcel.writeString(apiForConnectedTvVmapTag)
        parcel.writeString(apiForLatestNews)
        parcel.writeString(apiForTag)
        parcel.writeString(apiForSearch)
        parcel.writeString(apiForTrendingSearch)
        parcel.writeString(apiForCategoryListing)
        apiForAmazonSdKAndroid?.let {parcel.writeInt(1) ; it.writeToParcel(parcel,flags)} ?: kotlin.run {
            parcel.writeInt(0)
        }
    }

    /**
     * Returns 0 because no field is reported as needing special parcel handling.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android unmarshals Parcelables through a static field named CREATOR, which this named
     * companion object provides.
     */
    companion object CREATOR : Parcelable.Creator<ApiLinks> {
        override fun createFromParcel(parcel: Parcel): ApiLinks {
            return ApiLinks(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls, for Parcel code that reads
         * arrays of ApiLinks.
         */
        override fun newArray(size: Int): Array<ApiLinks?> {
            return arrayOfNulls(size)
        }
    }
}
