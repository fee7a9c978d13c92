/*
 * Carries a list of category color entries through an Android Parcel. writeToParcel writes the
 * entry count and then each entry, and createFromParcel rebuilds the list in the same order.
 */
package com.renvofen.mmtv.data.source.dto.homeDto

import android.os.Parcel
import android.os.Parcelable

data class ApiForCategoryColorConfiguration(
    var CategoryColorConfig: ArrayList<CategoryColorConfig> = ArrayList()
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<ApiForCategoryColorConfiguration> {
        override fun createFromParcel(parcel: Parcel): ApiForCategoryColorConfiguration {
            // The leading int is the count written by writeToParcel. A count of zero yields an
            // empty list.
            val i = parcel.readInt()
            val arraylist = ArrayList<CategoryColorConfig>(i)

            for(index in 0 until i)
                arraylist.add(CategoryColorConfig.createFromParcel(parcel))
            return ApiForCategoryColorConfiguration(arraylist)
        }

        override fun newArray(i: Int): Array<ApiForCategoryColorConfiguration?> = arrayOfNulls(i)
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count has to come before the entries because createFromParcel reads it first.
        parcel.writeInt(CategoryColorConfig.size)

        for(categoryColorConfig in CategoryColorConfig) {
            categoryColorConfig.writeToParcel(parcel, flags)
        }
    }
}
