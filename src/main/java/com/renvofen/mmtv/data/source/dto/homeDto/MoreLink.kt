/*
 * Serializable holder for one optional target string read from JSON.
 */
package com.renvofen.mmtv.data.source.dto.homeDto

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class MoreLink(
    @SerializedName("target")
    var target: String? = null,
):Serializable
