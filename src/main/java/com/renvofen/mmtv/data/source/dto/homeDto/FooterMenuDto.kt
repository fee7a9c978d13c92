/*
 * Wraps the JSON "menu" array as a list of FooterMenu entries.
 */
package com.renvofen.mmtv.data.source.dto.homeDto

import com.google.gson.annotations.SerializedName

data class FooterMenuDto(
    @SerializedName("menu")
    val menu: List<FooterMenu>
)
