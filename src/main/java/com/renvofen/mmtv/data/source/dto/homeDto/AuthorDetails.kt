/*
 * Wraps a Gson-mapped "authors" array as a serializable list of AuthorList entries.
 */
package com.renvofen.mmtv.data.source.dto.homeDto

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AuthorDetails(
        @field:SerializedName("authors")
        var authors: ArrayList<AuthorList> = ArrayList()
): Serializable
