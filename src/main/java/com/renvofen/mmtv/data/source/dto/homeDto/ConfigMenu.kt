/*
 * Describes one menu entry mapped from JSON keys by Gson. Every field defaults to null, so a
 * missing key stays null. Being Serializable lets it travel inside a serialized Config.
 */
package com.renvofen.mmtv.data.source.dto.homeDto

import com.google.gson.annotations.SerializedName
import com.renvofen.mmtv.domain.TemplateType
import java.io.Serializable

data class ConfigMenu(
    @SerializedName("title")
    var title: String? = null,

    @SerializedName("url")
    var url: String? = null,

    @SerializedName("icon")
    var icon: String? = null,

    @SerializedName("target")
    var target: String? = null,

    @SerializedName("listImagePath")
    var listImagePath: String? = null,

    @SerializedName("template")
    var template: TemplateType? = null,

    @SerializedName("categoryTitle")
    var categoryTitle: String? = null

) : Serializable
