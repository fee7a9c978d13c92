/*
 * Parcelable wrapper around one ApiReferenceForMmtvList, which defaults to a new instance.
 */
package com.renvofen.mmtv.data.source.dto.homeDto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Data(
    var apiReferenceForMmtvList: ApiReferenceForMmtvList? = ApiReferenceForMmtvList()
): Parcelable
