/*
 * Holds the "response" string of a JSON reply as read by Gson; it stays null when the key is
 * absent.
 */
package com.miteria.ssolib.Model

import com.google.gson.annotations.SerializedName

data class DeleteSuccessResponse (
    @SerializedName("response") val response: String? = null
)
