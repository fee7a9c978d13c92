/*
 * Holds five optional string filter values that Gson reads or writes under the same JSON key
 * names, and absent keys stay null.
 */
package com.renvofen.mmtv.domain.model

import com.google.gson.annotations.SerializedName

data class Filters(
    @SerializedName("path" ) var path : String? = null,
    @SerializedName("query" ) var query : String? = null,
    @SerializedName("startDate" ) var startDate : String? = null,
    @SerializedName("endDate" ) var endDate : String? = null,
    @SerializedName("author" ) var author : String?  = null
)
