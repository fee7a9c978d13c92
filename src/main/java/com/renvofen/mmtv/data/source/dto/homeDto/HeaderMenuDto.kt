/*
 * Wraps the list of HeaderMenu entries read from the menu key.
 */
package com.renvofen.mmtv.data.source.dto.homeDto

import com.google.gson.annotations.SerializedName

data class HeaderMenuDto(
    @SerializedName("menu")
    val menu: List<HeaderMenu>
)
