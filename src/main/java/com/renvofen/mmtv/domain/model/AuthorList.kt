/*
 * Holds an author's name and id, read by Gson from JSON keys of the same names.
 */
package com.renvofen.mmtv.domain.model

import com.google.gson.annotations.SerializedName

data class AuthorList(

    @SerializedName("authorName")
    var authorName: String? = null,
    @SerializedName("authorId")
    var authorId: String? = null

) {

    /**
     * Gives the same text as the toString a data class generates.
     */
    override fun toString(): String {
        return "AuthorList(authorName=$authorName, authorId=$authorId)"
    }

}
