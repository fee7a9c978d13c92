/*
 * Holds the metadata of a viewed-article event as nullable strings, which Gson maps from the JSON
 * keys named in @SerializedName; the class is java.io.Serializable.
 */
package com.renvofen.mmtv.data.source.dto.homeDto

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every field, isPrime and lastModifiedAt included, stays a raw string, so nothing is parsed or
 * checked here.
 */
data class EventViewedArticle(
    @SerializedName("channel")
    var channel: String? = null,
    @SerializedName("section")
    var section: String? = null,
    @SerializedName("subSection")
    var subSection: String? = null,
    @SerializedName("origin")
    var origin: String? = null,
    @SerializedName("tag")
    var tag: String? = null,
    @SerializedName("authors")
    var authors: String? = null,
    @SerializedName("lastModifiedAt")
    var lastModifiedAt: String? = null,
    @SerializedName("isPrime")
    var isPrime: String? = null
): Serializable
