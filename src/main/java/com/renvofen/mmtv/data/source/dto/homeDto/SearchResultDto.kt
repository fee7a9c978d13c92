package com.renvofen.mmtv.data.source.dto.homeDto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One page of search results: the articles of the page and how many match in all.
 */
data class SearchResultDto(
    @SerializedName("totalCount") var totalCount: Int? = null,
    @SerializedName("contents") var contents: ArrayList<Contents> = arrayListOf()
) : Serializable
