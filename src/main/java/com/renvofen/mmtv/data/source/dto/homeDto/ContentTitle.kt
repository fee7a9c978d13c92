/*
 * Holds a title with its url and target, mapped from JSON by Gson. All three default to null.
 */
package com.renvofen.mmtv.data.source.dto.homeDto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ContentTitle(
    @SerializedName("title")
    var title: String? = null,

    @SerializedName("url")
    var url: String? = null,

    @SerializedName("target")
    var target: String? = null

) : Serializable
