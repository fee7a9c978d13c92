/*
 * Gson-mapped footer menu entry carrying a title, link URL, an icon URL for normal and one for
 * selected state, and optional app target fields.
 */
package com.renvofen.mmtv.domain.model

import com.google.gson.annotations.SerializedName

data class FooterMenu(
    @SerializedName("iconUrl")
    val iconUrl: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("url")
    val url: String = "",
    @SerializedName("appTarget")
    val appTarget: String? = "",
    @SerializedName("iconUrlSel")
    val iconUrlSel: String = "",
    @SerializedName("appTargetTemplate")
    val appTargetTemplate: String? = ""
)
