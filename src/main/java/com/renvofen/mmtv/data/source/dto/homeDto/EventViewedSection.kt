/*
 * Gson-mapped, Serializable pair of nullable channel and section strings that describes a
 * viewed-section event.
 */
package com.renvofen.mmtv.data.source.dto.homeDto

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class EventViewedSection(
    @SerializedName("channel")
    var channel: String? = null,
    @SerializedName("section")
    var section: String? = null
): Serializable
