/*
 * Carries one home-feed payload that Gson fills from the JSON keys named in @SerializedName.
 */
package com.renvofen.mmtv.data.source.dto.homeDto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Absent keys leave fields null, or leave componentConfigs as an empty list; Java serialization
 * needs every ComponentConfigs element to be Serializable too.
 */
data class DataDto(
    @SerializedName("title")
    var title:String?=null,
    @SerializedName ("description")
    var description:String?=null,
    @SerializedName ("template")
    var template:String?=null,
    @SerializedName ("maxCount")
    var maxCount:String?=null,
    @SerializedName ("edge_Cache_Tags")
    var edgeCacheTags:String?=null,
    @SerializedName ("componentConfigs")
    var componentConfigs:ArrayList<ComponentConfigs> =  ArrayList<ComponentConfigs>(),
    @SerializedName ("hasMore")
    var hasMore:Boolean?=null

    ) :
    Serializable {
}
