/*
 * Gson-mapped filter of tag strings plus an optional author; tags default empty.
 */
package com.renvofen.mmtv.domain.model

import com.google.gson.annotations.SerializedName

data class TagFilters(
    @SerializedName("tags")
    var tags: ArrayList<String> = ArrayList(),
    @SerializedName("author")
    var author: String? = null,
)
