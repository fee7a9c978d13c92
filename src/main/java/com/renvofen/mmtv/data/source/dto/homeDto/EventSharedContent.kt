/*
 * Holds seven nullable strings whose snake_case property names equal their Gson JSON keys; unlike
 * the other event classes here, it does not implement Serializable.
 */
package com.renvofen.mmtv.data.source.dto.homeDto

import com.google.gson.annotations.SerializedName

data class EventSharedContent(

    @SerializedName("content_type")
    var content_type: String? = null,

    @SerializedName("content_url")
    var content_url: String? = null,

    @SerializedName("shared_platform")
    var shared_platform: String? = null,

    @SerializedName("edition")
    var edition: String? = null,

    @SerializedName("section")
    var section: String? = null,

    @SerializedName("channel")
    var channel: String? = null,

    @SerializedName("authors")
    var authors: String? = null
)
