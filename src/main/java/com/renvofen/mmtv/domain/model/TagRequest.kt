/*
 * Request body for a tag query that Gson serializes under the given JSON keys; the paging values
 * are strings and default to null.
 */
package com.renvofen.mmtv.domain.model

import com.google.gson.annotations.SerializedName

data class TagRequest(
    @SerializedName("template")
    var template: String? = null,

    @SerializedName("filters")
    var filters: ArrayList<TagFilters> = ArrayList(),

    @SerializedName("pageLimit")
    var pageLimit: String? = null,

    @SerializedName("offset")
    var offset: String? = null
)
