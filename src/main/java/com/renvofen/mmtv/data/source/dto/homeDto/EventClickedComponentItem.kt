/*
 * Describes a clicked component by name, type, channel, section and lastModifiedAt, all as
 * nullable strings.
 */
package com.renvofen.mmtv.data.source.dto.homeDto

import com.google.gson.annotations.SerializedName

/**
 * It does not implement Serializable, so it cannot pass through Java object streams.
 */
data class EventClickedComponentItem(
    @SerializedName("component_name")
    var component_name:String?=null,
    @SerializedName("component_type")
    var component_type:String?=null,
    @SerializedName("channel")
    var channel:String?=null,
    @SerializedName("section")
    var section:String?=null,
    @SerializedName("lastModifiedAt")
    var lastModifiedAt:String?=null
)
