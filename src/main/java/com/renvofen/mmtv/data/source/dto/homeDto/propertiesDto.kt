/*
 * Wraps an optional Data and writes it to an Android Parcel as a presence flag followed by Data's
 * own fields.
 */
package com.renvofen.mmtv.data.source.dto.homeDto

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class propertiesDto(var data: Data?=Data()) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Writes 0 for null, or 1 before Data's fields, so createFromParcel knows whether anything
        // follows.
        if (data == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            data!!.writeToParcel(out, flags);
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<propertiesDto> {
        override fun createFromParcel(parcel: Parcel): propertiesDto {
            var data: Data? = null;
            if (parcel.readInt() != 0) {
                // Data's own creator must read exactly what Data.writeToParcel wrote; a null data
                // comes back as null, not the default Data().
                data = parcelableCreator<Data>().createFromParcel(parcel);
            }
            return propertiesDto(data)
        }

        override fun newArray(size: Int): Array<propertiesDto?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<propertiesDto> = Creator()
    }
}
