/*
 * Tag id, name and title, filled by Gson from same-named JSON keys; every field may be null.
 */
package com.renvofen.mmtv.data.source.dto.homeDto

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Tags(
    @SerializedName("tagId")
    var tagId : String? = null,
    @SerializedName("tagName")
    var tagName : String? = null,
    @SerializedName("tagTitle")
    var tagTitle: String? = null
) : Serializable {

}
