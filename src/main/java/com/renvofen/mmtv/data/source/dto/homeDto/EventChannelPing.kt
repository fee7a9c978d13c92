/*
 * Holds engagementTime and scrollDepth as nullable Ints plus a channel string; null marks a value
 * that was not set or not in the JSON.
 */
package com.renvofen.mmtv.data.source.dto.homeDto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class EventChannelPing(
    @SerializedName("engagementTime")
    var engagementTime:Int?=null,
    @SerializedName("scrollDepth")
    var scrollDepth:Int?=null,
    @SerializedName("channel")
    var channel:String?=null
):
    Serializable
