/*
 * Stores one category path and its color string. Both are written to an Android Parcel as two
 * strings and read back in the same order.
 */
package com.renvofen.mmtv.data.source.dto.homeDto

import android.os.Parcel
import android.os.Parcelable

data class CategoryColorConfig(

    var CategoryPath: String? = null,
    var CategoryColor: String? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<CategoryColorConfig> {
        override fun createFromParcel(parcel: Parcel): CategoryColorConfig {
            // Kotlin evaluates arguments left to right, so the first string read becomes
            // CategoryPath, which matches the order writeToParcel uses.
            return CategoryColorConfig(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<CategoryColorConfig?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(CategoryPath)
        parcel.writeString(CategoryColor)
    }

}
