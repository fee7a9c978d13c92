/*
 * Carries an article's link, sharing and flag values as strings, read by Gson from JSON keys of
 * the same names.
 */
package com.renvofen.mmtv.domain.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor and keys missing from
 * the JSON keep null or an empty tag list.
 */
data class ArticleUrl(
    @SerializedName( "commentsEnabled")
    var commentsEnabled: String? = null,

    @SerializedName( "hybridContent")
    var hybridContent: String? = null,

    @SerializedName( "shortUrl")
    var shortUrl: String? = null,

    @SerializedName( "articleId")
    var articleId: String? = null,

    @SerializedName( "vuukleId")
    var vuukleId: String? = null,

    @SerializedName( "shareUrl")
    var shareUrl: String? = null,

    @SerializedName( "isPremium")
    var isPremium: String? = null,

    @SerializedName( "tags")
    var tags: ArrayList<String> = arrayListOf()
) : Serializable
