/*
 * Parcels a list of Items as an int count followed by each item's own parcel data. When
 * unparcelled, the list is rebuilt in the same order.
 */
package com.renvofen.mmtv.data.source.dto.homeDto

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class ApiReferenceForMmtvList(

        var items: ArrayList<Items> = ArrayList()
):Parcelable {

    companion object CREATOR : Parcelable.Creator<ApiReferenceForMmtvList> {
        override fun createFromParcel(parcel: Parcel): ApiReferenceForMmtvList {
            val i = parcel.readInt()
            val arrayList = ArrayList<Items>(i)

            for(index in 0 until i)
                // parcelableCreator from kotlinx.parcelize fetches the Parcelable.Creator of
                // Items, which reads one item from the parcel's current position on each pass of
                // the loop.
                arrayList.add(parcelableCreator<Items>().createFromParcel(parcel))
            return ApiReferenceForMmtvList(arrayList)
        }

        override fun newArray(i: Int): Array<ApiReferenceForMmtvList?> {
            return arrayOfNulls(i)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeInt(items.size)

        for(items in items){
            items.writeToParcel(parcel, i)
        }
    }
}
