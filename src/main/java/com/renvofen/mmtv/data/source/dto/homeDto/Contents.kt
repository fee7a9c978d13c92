/*
 * Holds one content item from the home feed JSON: Gson fills each property from the JSON key named
 * in its @SerializedName annotation. The class is Serializable so a parsed item can be stored in a
 * Bundle or Intent extra as a single object.
 */
package com.renvofen.mmtv.data.source.dto.homeDto

import com.google.gson.annotations.SerializedName
import com.renvofen.mmtv.domain.TemplateType

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. Gson can then
 * start from these defaults: lists start empty, nested objects start as fresh instances, and
 * template starts as TemplateType.NONE. A key missing from the JSON keeps its default. An explicit
 * JSON null overwrites it.
 */
data class Contents (

  @SerializedName("id"              ) var id             : String?             = null,
  @SerializedName("thumbnailImgs"   ) var thumbnailImgs  : ArrayList<ThumbnailImgs> = arrayListOf(),
  @SerializedName("contentImgs"     ) var contentImgs    : ArrayList<ContentImgs> = arrayListOf(),
  @SerializedName("lastModified"    ) var lastModified   : String?             = null,
  @SerializedName("createdDate"     ) var createdDate    : Long?            = null,
  @SerializedName("description"     ) var description    : String?             = null,
  @SerializedName("section"         ) var section        : Section?            = Section(),
  @SerializedName("type"            ) var type           : String?             = null,
  @SerializedName("tags"            ) var tags           : ArrayList<Tags> = arrayListOf(),
  @SerializedName("contentTitle"    ) var contentTitle   : ContentTitle?       = ContentTitle(),
  @SerializedName("commentsEnabled" ) var commentsEnabled: Boolean?            = null,
  @SerializedName("embedIndex"      ) var embedIndex     : Int?=null,
  @SerializedName("subSectionStatus") var subSectionStatus: String?             = null,
  @SerializedName("channelStatus"   ) var channelStatus  : String?             = null,
  @SerializedName("homeStatus"      ) var homeStatus     : String?             = null,
  @SerializedName("icon"            ) var icon           : String?             = null,
  @SerializedName("authors"         ) var authors        : ArrayList<Authors> = arrayListOf(),
  @SerializedName("liveBlinkingLabel") var liveBlinkingLabel: Boolean?            = null,
  @SerializedName("stickyIndex"     ) var stickyIndex    : String?             = null,
  @SerializedName("referred"        ) var referred       : Boolean?            = null,
  @SerializedName("subSection"      ) var subSection     : SubSection?         = SubSection(),
  @SerializedName("isSticky"        ) var isSticky       : String?             = null,
  @SerializedName("template"        ) var template       : TemplateType?       = TemplateType.NONE,
  @SerializedName("brightcoveVideoId") var brightcoveVideoId: String? = null,

) : Serializable {}
