/*
 * One thumbnail image: url, aspect ratio string, hover and SEO text, and an Int parIndex, filled
 * by Gson from same-named JSON keys; all nullable.
 */
package com.renvofen.mmtv.data.source.dto.homeDto

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ThumbnailImgs(
    @SerializedName("aspectratio")
    var aspectratio : String? = null,
    @SerializedName("parIndex")
    var parIndex : Int? = null,
    @SerializedName("hoverText")
    var hoverText : String? = null,
    @SerializedName("seoText")
    var seoText : String? = null,
    @SerializedName("url")
    var url : String? = null
) : Serializable {

}
