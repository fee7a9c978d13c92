/*
 * Four optional strings bundled as a Parcelable; @Parcelize generates its write and read code.
 */
package com.renvofen.mmtv.data.source.dto.homeDto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LBData(
    var format: String?=null,
    var size: String?=null,
    var amzSlotid: String? =null,
    var fbSlotid: String? =null
):Parcelable
