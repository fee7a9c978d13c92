/*
 * Link data, a title with its url and target strings, filled by Gson from same-named JSON keys;
 * all nullable.
 */
package com.renvofen.mmtv.data.source.dto.homeDto

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Title(
    @SerializedName("title")
    var title : String? = null,
    @SerializedName("url")
    var url : String? = null,
    @SerializedName("target")
    var target : String? = null
) : Serializable {

}
