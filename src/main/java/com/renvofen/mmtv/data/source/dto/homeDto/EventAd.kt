/*
 * Holds one ad's name, id, URL, type and position under the snake_case JSON keys given by
 * @SerializedName.
 */
package com.renvofen.mmtv.data.source.dto.homeDto

import com.google.gson.annotations.SerializedName

/**
 * Unlike most event classes here, it does not implement Serializable.
 */
data class EventAd(
    @SerializedName("adName")
    var adName:String?=null,
    @SerializedName("adId")
    var adId:String?=null,
    @SerializedName("ad_url")
    var ad_url:String?=null,
    @SerializedName("ad_type")
    var ad_type:String?=null,
    @SerializedName("ad_position")
    var ad_position:String?=null
)
