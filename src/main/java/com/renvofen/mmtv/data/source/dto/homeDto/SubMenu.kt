package com.renvofen.mmtv.data.source.dto.homeDto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * An entry under a top menu item. Serializable because the menu is handed to the tab's screen in
 * its arguments.
 */
data class SubMenu(
    @SerializedName("title") var title: String? = null,
    @SerializedName("url") var url: String? = null,
    @SerializedName("appTarget") var appTarget: String? = null,
    @SerializedName("appTargetTemplate") var appTargetTemplate: String? = null
) : Serializable
