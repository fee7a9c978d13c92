/*
 * Carries a name and three color code strings and copies them through an Android Parcel by hand.
 * writeToParcel writes the four strings in a fixed order, and Creator.createFromParcel reads them
 * back in that same order, so the two must change together.
 */
package com.renvofen.mmtv.data.source.dto.homeDto

import android.os.Parcel
import android.os.Parcelable

data class Theme(var name: String?=null, var bgColorCode: String?=null, var titleColorCode: String? = null, var descColorCode: String?=null) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name);
        out.writeString(bgColorCode);
        out.writeString(titleColorCode);
        out.writeString(descColorCode);
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Theme> {
        override fun createFromParcel(parcel: Parcel): Theme {
            val name = parcel.readString()
            val bgColorCode = parcel.readString()
            val titleColorCode = parcel.readString()
            val descColorCode = parcel.readString()
            return Theme(name, bgColorCode, titleColorCode, descColorCode)
        }

        override fun newArray(size: Int): Array<Theme?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Theme> = Creator()
    }
}
