/*
 * Gson-mapped menu entry from JSON that turns itself into the domain Menu model.
 */
package com.renvofen.mmtv.data.source.dto.homeDto

import com.google.gson.annotations.SerializedName

data class Menu(
    @SerializedName("title") var title: String? = null,
    @SerializedName("url") var url: String? = null,
    @SerializedName("appTarget") var appTarget: String? = null,
    @SerializedName("appTargetTemplate") var appTargetTemplate: String? = null,
    @SerializedName("menu") var menu: ArrayList<SubMenu> = arrayListOf()){

    /**
     * Null strings become empty ones; the SubMenu list reference is handed over as is.
     */
    fun toHome():com.renvofen.mmtv.domain.model.Menu{
        return  com.renvofen.mmtv.domain.model.Menu(title.orEmpty(),url.orEmpty(),appTarget.orEmpty(),appTargetTemplate.orEmpty(),menu)
    }
}
