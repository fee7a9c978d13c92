/*
 * Serializable Gson mapping of a filter query's settings plus its result contents and total count.
 */
package com.renvofen.mmtv.data.source.dto.homeDto

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class MultiFilterConfigs(
    @SerializedName("resType") var resType: String ?=null,
    @SerializedName("template") var template: String ?=null,
    @SerializedName("pageLimit") var pageLimit: String ?=null,
    @SerializedName("offset") var offset: String ?=null,
    @SerializedName("hasInclude") var hasInclude: Boolean ?=null,
    @SerializedName("sortBy") var sortBy: String ?=null,
    @SerializedName("author") var author: Authors = Authors(),
    @SerializedName("contents") var contents: ArrayList<Contents> = arrayListOf(),
    @SerializedName("totalCount") var totalCount:Int ?=null
):Serializable
