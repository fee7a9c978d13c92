/*
 * Holds nullable channel, section and authors strings under matching Gson keys and supports Java
 * serialization.
 */
package com.renvofen.mmtv.data.source.dto.homeDto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class EventSharedArticle(
    @SerializedName("channel")
    var channel: String?=null,
    @SerializedName("section")
    var section: String?=null,
    @SerializedName("authors")
    var authors: String?=null,
) : Serializable
