/*
 * Holds a configuration read from JSON through Gson's SerializedName keys. Both template fields
 * default to TemplateType.NONE and menu to an empty list, but the nullable fields still need null
 * checks.
 */
package com.renvofen.mmtv.data.source.dto.homeDto

import com.google.gson.annotations.SerializedName
import com.renvofen.mmtv.domain.TemplateType
import java.io.Serializable

data class Config(
    @SerializedName("subvariant")
    var subvariant: TemplateType? = TemplateType.NONE,

    @SerializedName("template")
    var template: TemplateType? = TemplateType.NONE,

    @SerializedName("title")
    var title: Title? = Title(),

    @SerializedName("menu")
    var menu: ArrayList<ConfigMenu> = arrayListOf()

) : Serializable
