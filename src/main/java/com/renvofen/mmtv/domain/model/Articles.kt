/*
 * Wraps a list of Contents and adds an index lookup that returns null instead of throwing.
 */
package com.renvofen.mmtv.domain.model

import com.renvofen.mmtv.data.source.dto.homeDto.Contents

import java.io.Serializable

data class Articles(
    val contents: java.util.ArrayList<Contents>
) :
    Serializable {

    val size: Int = contents.size

    fun get(index: Int) : Contents?{
        // An index below zero or at or past size returns null, as does any index when contents is
        // empty.
        return if (index >= 0 && index < size){
            contents[index]
        }else{
            null
        }
    }
}
