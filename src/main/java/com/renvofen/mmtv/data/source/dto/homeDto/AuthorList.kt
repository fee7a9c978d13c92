/*
 * Holds an author's name and id as parsed by Gson and converts them to the domain AuthorList.
 */
package com.renvofen.mmtv.data.source.dto.homeDto

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AuthorList(
        @field:SerializedName("authorName")
        var authorName: String? = null,

        @field:SerializedName("authorId")
        var authorId: String? = null
):Serializable {
    /**
     * Null values pass through unchanged.
     */
    fun toAuthorList() = com.renvofen.mmtv.domain.model.AuthorList(authorName, authorId)
}
