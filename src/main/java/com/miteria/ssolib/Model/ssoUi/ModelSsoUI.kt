/*
 * Room entity that Gson can also build, holding UI settings with a default for every field.
 * hoverColor and linkColor are stored as parsed color ints, while the other colors stay as
 * strings.
 */
package com.miteria.ssolib.Model.ssoUi

import android.graphics.Color
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor and Gson keeps
 * these defaults for missing keys. An id of 0 is replaced on insert, but the DAO reads only the
 * row with id 1.
 */
@Entity(tableName = "sso_ui_table")
data class ModelSsoUI(
    @PrimaryKey(autoGenerate = true)
    val id : Int = 0,

    @SerializedName("backgroundColor")
    @Expose
    var backgroundColor : String? = "#ffffff",

    @SerializedName("hoverColor")
    @Expose
    var hoverColor : Int? = Color.parseColor("#333994"),

    @SerializedName("linkColor")
    @Expose
    var linkColor : Int? = Color.parseColor("#333994"),

    @SerializedName("colorPrimary")
    @Expose
    var colorPrimary : String? = "#333994",

    @SerializedName("primaryField")
    @Expose
    var primaryField : String? = "email",

    @SerializedName("colorOnPrimary")
    @Expose
    var colorOnPrimary : String? = "#FFFFFF",

    @SerializedName("logo")
    @Expose
    var logo : String? = "",

    @SerializedName("lastModifiedTime")
    @Expose
    var lastModifiedTime : Long? = 122,

    @SerializedName("isDark")
    @Expose
    var isDark : Boolean? = false,

    @SerializedName("showName")
    @Expose
    var showName : Boolean? = false,

    @SerializedName("country")
    @Expose
    var country : String? = "IN",

    @SerializedName("countryCode")
    @Expose
    var countryCode : String? = "+91",
)
