/*
 * Wraps a single nullable keyword string, bound by Gson to the key keyword.
 */
package com.renvofen.mmtv.data.source.dto.homeDto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class EventSearch(
    @SerializedName("keyword")
    var keyword: String?=null,
) : Serializable
