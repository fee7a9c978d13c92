/*
 * Holds user fields that Gson fills from the JSON keys named in @SerializedName, and is
 * Serializable so it can be passed as one object.
 */
package com.miteria.ssolib.Model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class User : Serializable {
    var name: String = ""

    var profileImage: String = ""
    var sub: String = ""

    var email: String = ""


    var exp: String =""

    @SerializedName("at_hash")
    @Expose
    var atHash: String? = null

    @SerializedName("aud")
    @Expose
    var aud: String? = null

    @SerializedName("emailVerified")
    @Expose
    var emailVerified: String? = null

    // The getter reports the display name rather than the stored value
    @SerializedName("firstName")
    @Expose
    var firstName: String? = null
        get() = name

    @SerializedName("iat")
    @Expose
    var iat: Int? = null

    @SerializedName("isTrusted")
    @Expose
    var isTrusted: String? = null

    @SerializedName("iss")
    @Expose
    var iss: String? = null

    @SerializedName("lastName")
    @Expose
    var lastName: String? = null

    @SerializedName("login")
    @Expose
    var login: Boolean? = null

    @SerializedName("mobileNumber")
    @Expose
    var mobileNumber: String? = null

    @SerializedName("mobileVerified")
    @Expose
    var mobileVerified: String? = null

}
