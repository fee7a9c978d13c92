/*
 * Holds nullable site, title and url strings, each defaulting to null, which Gson maps to JSON
 * keys of the same names.
 */
package com.renvofen.mmtv.data.source.dto.homeDto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class EventPageData(
    @SerializedName("site")
    var site: String?=null,

    @SerializedName("title")
    var title: String?=null,

    @SerializedName("url")
    var url: String?=null,
) : Serializable
