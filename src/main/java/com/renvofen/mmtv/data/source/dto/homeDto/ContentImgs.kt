/*
 * Carries one image's data mapped from JSON by Gson. Every field defaults to null, and parIndex is
 * Int? so an absent index stays distinct from zero.
 */
package com.renvofen.mmtv.data.source.dto.homeDto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ContentImgs(
    @SerializedName("aspectratio")
    var aspectratio: String? = null,

    @SerializedName("parIndex")
    var parIndex: Int? = null,

    @SerializedName("hoverText")
    var hoverText: String? = null,

    @SerializedName("seoText")
    var seoText: String? = null,

    @SerializedName("url")
    var url: String? = null

) : Serializable
