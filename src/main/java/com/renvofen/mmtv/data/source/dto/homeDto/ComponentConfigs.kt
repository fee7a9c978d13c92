/*
 * Holds one component's configuration as read from JSON by Gson, with each field bound to its JSON
 * key through @SerializedName. toConfig then passes every field unchanged into the domain model's
 * ComponentConfigs.
 */
package com.renvofen.mmtv.data.source.dto.homeDto

import com.google.gson.annotations.SerializedName
import com.renvofen.mmtv.domain.TemplateType
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin generates a no-arg constructor. Gson uses it, so keys
 * missing from the JSON keep these defaults, such as TemplateType.NONE or empty lists. An explicit
 * JSON null still sets the field to null. Numeric-looking values such as pageLimit and offset stay
 * strings. Java serialization of an instance fails at runtime if a non-null field's type is not
 * Serializable.
 */
data class ComponentConfigs(
        @SerializedName("template") var template: TemplateType? = TemplateType.NONE,
        @SerializedName("sliderVariation") var sliderVariation: TemplateType? = TemplateType.NONE,
        @SerializedName("cardVariation") var cardVariation: TemplateType? = TemplateType.NONE,
        @SerializedName("bigstorysubvariant") var bigstorysubvariant: TemplateType? = TemplateType.NONE,
        @SerializedName("subvariant") var subvariant: TemplateType? = TemplateType.NONE,
        @SerializedName("highlighttext") var highlighttext: String? = null,
        @SerializedName("style") var style: String? = null,
        @SerializedName("categoryColor") var categoryColor: String? = null,
        @SerializedName("subVariantPath") var subVariantPath: String? = null,
        @SerializedName("title") var title: Title? = Title(),
        @SerializedName("moreLink") var moreLink: MoreLink? = MoreLink(),
        @SerializedName("pageLimit") var pageLimit: String? = null,
        @SerializedName("offset") var offset: String? = null,
        @SerializedName("enableRecommendation") var enableRecommendation: String? = null,
        @SerializedName("editorPickLimit") var editorPickLimit: String? = null,
        @SerializedName("config") var config: Config? = Config(),
        @SerializedName("multiFilterConfigs") var multiFilterConfigs: ArrayList<MultiFilterConfigs> = arrayListOf(),
        @SerializedName("contents") var contents: ArrayList<Contents> = arrayListOf(),
        @SerializedName("subMenu") var subMenu: ArrayList<ConfigMenu> = arrayListOf(),
        @SerializedName("menu") var menu: ArrayList<ConfigMenu> = arrayListOf(),
        @SerializedName("totalCount") var totalCount: Int? = null,
        @SerializedName("optiontype") var optiontype: String? = null,
        @SerializedName("embedScript") var embedScript: String? = null,
        @SerializedName("hideInArticleFeed") var hideInArticleFeed: Boolean? = null,
        @SerializedName("hidePodcastSubscription") var hidePodcastSubscription: Boolean? = null,
        @SerializedName("podcastCaption") var podcastCaption: String? = null,
        @SerializedName("type") var type: String? = null,
) : Serializable {
    fun toConfig(): com.renvofen.mmtv.domain.model.ComponentConfigs {
        // The arguments are positional, so their order must follow the domain constructor's
        // parameter list, not this class's declaration order. Here contents is passed after
        // subMenu and menu.
        return com.renvofen.mmtv.domain.model.ComponentConfigs(template, sliderVariation, cardVariation, bigstorysubvariant, subvariant, highlighttext, style, categoryColor, subVariantPath, title, moreLink, pageLimit, offset, enableRecommendation, editorPickLimit, config, multiFilterConfigs, subMenu, menu, contents, totalCount, optiontype, embedScript, hideInArticleFeed, hidePodcastSubscription, podcastCaption, type)
    }
}
