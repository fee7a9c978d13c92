/*
 * Gson-mapped search menu item whose three strings default to empty rather than null.
 */
package com.renvofen.mmtv.data.source.dto.homeDto

import com.google.gson.annotations.SerializedName

data class SearchMenu(
    @SerializedName("title")
    var title: String? = "",
    @SerializedName("url")
    var url: String? = "",
    @SerializedName("target")
    val target:String?=""
)
