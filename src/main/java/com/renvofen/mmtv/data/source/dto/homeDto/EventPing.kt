/*
 * Carries two nullable Int fields and five nullable String fields, each bound by Gson to a JSON
 * key identical to its name; Serializable lets an instance pass through Java serialization.
 */
package com.renvofen.mmtv.data.source.dto.homeDto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class EventPing(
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

    @SerializedName("lastModifiedAt")
    var lastModifiedAt: String?=null,

    @SerializedName("authors")
    var authors: String?=null,
) : Serializable
