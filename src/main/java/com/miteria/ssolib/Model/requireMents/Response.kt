/*
 * Gson fills these nullable properties from the JSON keys named in @SerializedName, and any key
 * missing from the input leaves its property null. The one method picks between two primary-field
 * values based on country.
 */
package com.miteria.ssolib.Model.requireMents

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Each property reads the key in its annotation, so hasName is filled from the JSON key showName.
 * The Expose marks only matter if the Gson instance is built to require them.
 */
data class Response(
    @SerializedName("serverTime")
    @Expose
    var serverTime: Int? = null,

    @SerializedName("primaryFieldIn")
    @Expose
    var primaryFieldIn: String? = null,

    @SerializedName("primaryFieldAbroad")
    @Expose
    var primaryFieldAbroad: String? = null,

    @SerializedName("colorPrimary")
    @Expose
    var colorPrimary: String? = null,

    @SerializedName("linkColor")
    @Expose
    var linkColor: String? = null,

    @SerializedName("buttonHover")
    @Expose
    var buttonHover: String? = null,

    @SerializedName("colorOnPrimary")
    @Expose
    var colorOnPrimary: String? = null,

    @SerializedName("countryCode")
    @Expose
    var countryCode: String? = null,

    @SerializedName("country")
    @Expose
    var country: String? = null,

    @SerializedName("showName")
    @Expose
    var hasName: Boolean? = null,

    @SerializedName("lastModifiedTime")
    @Expose
    var lastModifiedTime: String? = null,

    @SerializedName("isDark")
    @Expose
    var isDark: Boolean? = null,

    @SerializedName("logo")
    @Expose
    var logo: String? = null,

    @SerializedName("requiredFields")
    @Expose
    var requiredFields: MutableList<String>? = null,
){
    /**
     * Only an exact, case-sensitive match of "IN" returns primaryFieldIn. Any other value,
     * including null or "in", returns primaryFieldAbroad.
     */
    fun getPrimaryField(): String? = if (country == "IN") primaryFieldIn  else primaryFieldAbroad
}
