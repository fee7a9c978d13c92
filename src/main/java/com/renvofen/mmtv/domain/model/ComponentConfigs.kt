/*
 * Holds the settings for one content component as decoded from JSON, with each property bound to
 * the JSON key named in its SerializedName annotation. Template variants use TemplateType, nested
 * objects reuse the homeDto types, repeated entries sit in ArrayLists, and the class is
 * Serializable.
 */
package com.renvofen.mmtv.domain.model

import com.google.gson.annotations.SerializedName
import com.renvofen.mmtv.data.source.dto.homeDto.Config
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.data.source.dto.homeDto.MoreLink
import com.renvofen.mmtv.data.source.dto.homeDto.MultiFilterConfigs
import com.renvofen.mmtv.data.source.dto.homeDto.ConfigMenu
import com.renvofen.mmtv.data.source.dto.homeDto.Title
import com.renvofen.mmtv.domain.TemplateType

import java.io.Serializable
import java.util.ArrayList

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor and
 * Gson can build the object through it; a key missing from the JSON then keeps its default. The
 * template, slider, card and subvariant fields start as TemplateType.NONE, title, moreLink and
 * config start as fresh empty objects, and the four lists start empty rather than null. An
 * explicit JSON null still replaces a nullable default. pageLimit, offset, editorPickLimit and
 * enableRecommendation are held as text, so a caller that needs a number or flag must convert it.
 * totalCount is the only field stored as an Int.
 */
data class ComponentConfigs(@SerializedName("template") var template:TemplateType? = TemplateType.NONE,
                            @SerializedName("sliderVariation")var sliderVariation:TemplateType? = TemplateType.NONE,
                            @SerializedName("cardVariation")var cardVariation:TemplateType? = TemplateType.NONE,
                            @SerializedName("bigstorysubvariant")var bigstorysubvariant:TemplateType? = TemplateType.NONE,
                            @SerializedName("subvariant")var subvariant:TemplateType? = TemplateType.NONE,
                            @SerializedName("highlighttext") var highlighttext:String? = null,
                            @SerializedName("style") var style:String? = null,
                            @SerializedName("categoryColor") var categoryColor:String? = null,
                            @SerializedName("subVariantPath") var subVariantPath:String? = null,
                            @SerializedName("title") var title:Title? = Title(),
                            @SerializedName("moreLink") var moreLink:MoreLink? = MoreLink(),
                            @SerializedName("pageLimit") var pageLimit:String? = null,
                            @SerializedName("offset") var offset:String? = null,
                            @SerializedName("enableRecommendation") var enableRecommendation:String? = null,
                            @SerializedName("editorPickLimit") var editorPickLimit:String? = null,
                            @SerializedName("config") var config:Config? = Config(),
                            @SerializedName("multiFilterConfigs") var multiFilterConfigs:ArrayList<MultiFilterConfigs> =  ArrayList(),
                            @SerializedName("subMenu") var subMenu:ArrayList<ConfigMenu> =  ArrayList(),
                            @SerializedName("menu") var menu:ArrayList<ConfigMenu> =  ArrayList(),
                            @SerializedName("contents") var contents:ArrayList<Contents> =  ArrayList(),
                            @SerializedName("totalCount") var totalCount:Int? = null,
                            @SerializedName("optiontype") var optiontype:String? = null,
                            @SerializedName("embedScript") var embedScript:String? = null,
                            @SerializedName("hideInArticleFeed") var hideInArticleFeed:Boolean? = null,
                            @SerializedName("hidePodcastSubscription") var hidePodcastSubscription:Boolean? = null,
                            @SerializedName("podcastCaption") var podcastCaption:String? = null,
                            @SerializedName("type") var type:String? = null):Serializable
