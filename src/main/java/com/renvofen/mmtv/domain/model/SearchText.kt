/*
 * Nullable query id and name; a plain class, so equality is by identity.
 */
package com.renvofen.mmtv.domain.model

class SearchText(
    val queryId: Int?,
    val name: String?
)
