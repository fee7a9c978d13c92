/*
 * Like EventChannelPing without a channel: nullable engagementTime and scrollDepth Ints, and
 * Serializable.
 */
package com.renvofen.mmtv.data.source.dto.homeDto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class EventHomePing(
    @SerializedName("engagementTime")
    var engagementTime:Int?=null,
    @SerializedName("scrollDepth")
    var scrollDepth:Int?=null
):
    Serializable
