/*
 * Moves a list of Theme objects through an Android Parcel as a size-prefixed sequence. Each theme
 * is written by its own writeToParcel and read back through Theme.CREATOR.
 */
package com.renvofen.mmtv.data.source.dto.homeDto

import android.os.Parcel
import android.os.Parcelable

data class ApiForColorConfiguration (

        var theme: ArrayList<Theme> = ArrayList()

): Parcelable {
    override fun describeContents()=0

    override fun writeToParcel(parcel: Parcel, i: Int) {
        // The themes follow this count in list order, so createFromParcel must read them in that
        // same order to stay aligned with the parcel.
        parcel.writeInt(theme.size)

        for (theme in theme)
           theme.writeToParcel(parcel, i)
    }

    companion object CREATOR: Parcelable.Creator<ApiForColorConfiguration> {
        override fun createFromParcel(parcel: Parcel): ApiForColorConfiguration {
            val listSize = parcel.readInt()

            val themes = ArrayList<Theme>(listSize)
            for (i in 0 until listSize)
                themes.add(Theme.CREATOR.createFromParcel(parcel))

            return ApiForColorConfiguration(theme = themes)
        }

        override fun newArray(size: Int): Array<ApiForColorConfiguration?> {
            return arrayOfNulls(size)
        }

    }
}
