/*
 * Gson-mapped author profile made of six string fields. Each field defaults to an empty string but
 * is nullable, so a JSON null can still be stored in it.
 */
package com.renvofen.mmtv.data.source.dto.homeDto

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Authors(

        @field:SerializedName("title")
        var title: String? = "",

        @field:SerializedName("jobTitle")
        var jobTitle: String? = "",

        @field:SerializedName("designation")
        var designation: String? = "",

        @field:SerializedName("name")
        var name: String? = "",

        @field:SerializedName("image")
        var image: String? = "",

        @field:SerializedName("id")
        var id: String? = ""

):Serializable
