/*
 * Pairs a medium with a cmpgName for JSON mapping; both fields are optional and default to null.
 */
package com.renvofen.mmtv.data.source.dto.homeDto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class EventAuthPushNotification(
    @SerializedName("medium")
    var medium:String?=null,
    @SerializedName("cmpgName")
    var cmpgName:String?=null
    ):
    Serializable
