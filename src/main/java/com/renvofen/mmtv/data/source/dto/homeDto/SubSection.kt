package com.renvofen.mmtv.data.source.dto.homeDto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The sub-section an article belongs to.
 */
data class SubSection(
    @SerializedName("icon") var icon: String? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("url") var url: String? = null,
    @SerializedName("categoryColor") var categoryColor: String? = null
) : Serializable
