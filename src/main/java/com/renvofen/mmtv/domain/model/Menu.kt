/*
 * Gson-mapped menu with a title, URL, optional app target fields and a list of submenus; Java
 * serialization of a Menu also needs each SubMenu to be serializable.
 */
package com.renvofen.mmtv.domain.model

import com.google.gson.annotations.SerializedName
import com.renvofen.mmtv.data.source.dto.homeDto.SubMenu
import java.io.Serializable

data class Menu(
    @SerializedName("title")
    var title: String = "",
    @SerializedName("url")
    var url: String = "",
    @SerializedName("appTarget")
    var appTarget: String? = null,
    @SerializedName("appTargetTemplate")
    var appTargetTemplate: String? = null,
    @SerializedName("menu")
    var menu: ArrayList<SubMenu> = ArrayList<SubMenu>(),
) : Serializable
