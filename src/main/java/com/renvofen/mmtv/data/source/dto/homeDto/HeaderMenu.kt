/*
 * Holds one header menu entry, mapped from JSON keys through Gson serialized names, and converts
 * it to the domain HeaderMenu.
 */
package com.renvofen.mmtv.data.source.dto.homeDto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Each property defaults to an empty string, so a no-argument instance can be built; only
 * appTarget may be null.
 */
data class HeaderMenu(
    @SerializedName("btn")
    val btn: String = "",

    @SerializedName("homeicon")
    val homeIcon: String = "",

    @SerializedName("iconUrl")
    val iconUrl: String = "",

    @SerializedName("appTarget")
    val appTarget: String? = "",

    @SerializedName("new_icon")
    val newIcon: String = "",

    @SerializedName("title")
    val title: String = "",

    @SerializedName("url")
    val url: String = "",


    ) : Serializable {

    /**
     * Passes only iconUrl, title, url and appTarget, by position, and drops btn, homeIcon and
     * newIcon.
     */
    fun toHeaderMenu(): com.renvofen.mmtv.domain.model.HeaderMenu {
        return com.renvofen.mmtv.domain.model.HeaderMenu(
            iconUrl,
            title,
            url,
            appTarget
        )
    }
}
