/*
 * Gson-mapped header menu entry; unlike the footer entry, it has no selected-state icon and no app
 * target template.
 */
package com.renvofen.mmtv.domain.model

import com.google.gson.annotations.SerializedName

data class HeaderMenu(
    @SerializedName("iconUrl")
    val iconUrl: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("url")
    val url: String = "",
    @SerializedName("appTarget")
    val appTarget: String? = ""
)
