/*
 * Carries a nullable title and url, plus a list of Menu entries.
 */
package com.renvofen.mmtv.data.source.dto.homeDto

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class HomeDto(

    @SerializedName("title")
    var title: String? = null,

    @SerializedName("url")
    var url: String? = null,

    @SerializedName("menu")
    var menu: ArrayList<Menu> = arrayListOf()

)
