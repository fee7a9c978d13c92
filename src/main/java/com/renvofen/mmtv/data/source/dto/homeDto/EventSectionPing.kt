/*
 * Has the same two Int fields and first three String fields as EventPing, without lastModifiedAt
 * and authors, each nullable and keyed by Gson under its own name.
 */
package com.renvofen.mmtv.data.source.dto.homeDto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class EventSectionPing(
    @SerializedName("engagementTime")
    var engagementTime: Int?=null,

    @SerializedName("scrollDepth")
    var scrollDepth: Int?=null,

    @SerializedName("channel")
    var channel: String?=null,

    @SerializedName("section")
    var section: String?=null,

    @SerializedName("subSection")
    var subSection: String?=null,
) : Serializable
