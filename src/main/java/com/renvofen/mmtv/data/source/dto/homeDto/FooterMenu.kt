/*
 * Gson reads one footer menu entry into this DTO, whose ten nullable string fields default to
 * empty strings. toFooterMenu then converts the entry into the domain FooterMenu model.
 */
package com.renvofen.mmtv.data.source.dto.homeDto

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class FooterMenu (
    @SerializedName("btn")
    val btn: String? = "",

    @SerializedName("homeicon")
    val homeIcon: String? = "",

    @SerializedName("iconUrl")
    val iconUrl: String? = "",

    @SerializedName("new_icon")
    val newIcon: String? = "",

    @SerializedName("title")
    val title: String? = "",

    @SerializedName("url")
    val url: String? = "",

    @SerializedName("iconUrlSel")
    val iconUrlSel: String? = "",

    @SerializedName("appTarget")
    val appTarget: String? = "",

    @SerializedName("target")
    val target: String? = "",

    @SerializedName("appTargetTemplate")
    val appTargetTemplate: String? = ""
): Serializable{

    /**
     * Copies six of the ten fields and turns any null into an empty string, because an explicit
     * JSON null replaces the default. The btn, homeIcon, newIcon and target fields are not carried
     * over.
     */
    fun toFooterMenu(): com.renvofen.mmtv.domain.model.FooterMenu{
        return com.renvofen.mmtv.domain.model.FooterMenu(
            iconUrl = this.iconUrl ?: "",
            title = this.title ?: "",
            url = this.url ?: "",
            appTarget = this.appTarget ?: "",
            iconUrlSel = this.iconUrlSel ?: "",
            appTargetTemplate = this.appTargetTemplate ?: ""
        )
    }
}
