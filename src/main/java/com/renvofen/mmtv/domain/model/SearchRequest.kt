/*
 * Gson search request body: template, filters, and page limit and offset kept as strings, so they
 * serialize as JSON strings.
 */
package com.renvofen.mmtv.domain.model

import com.google.gson.annotations.SerializedName

data class SearchRequest(
    @SerializedName("template")
    var template: String? = null,
    @SerializedName("filters")
    var filters: ArrayList<Filters> = ArrayList(),
    @SerializedName("pageLimit")
    var pageLimit: String? = null,
    @SerializedName("offset")
    var offset: String? = null,
)
