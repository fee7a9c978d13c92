/*
 * Gson-mapped, Serializable holder for the one nullable channel string of a viewed-channel event.
 */
package com.renvofen.mmtv.data.source.dto.homeDto

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class EventViewedChannel(
    @SerializedName("channel")
    var channel: String? = null
): Serializable
