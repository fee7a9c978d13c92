/*
 * Trending search block with type, template, title and a SearchMenu list; strings default to empty
 * and the list to an empty ArrayList, not null.
 */
package com.renvofen.mmtv.data.source.dto.homeDto

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class TrendingSearch(
    @SerializedName("resType")
    var resType: String? ="",

    @SerializedName("template")
    var template: String? ="",

    @SerializedName("title")
    var title: String? ="",

    @SerializedName("menu")
    var menu: ArrayList<SearchMenu> = ArrayList()


    ) : Serializable {


}
