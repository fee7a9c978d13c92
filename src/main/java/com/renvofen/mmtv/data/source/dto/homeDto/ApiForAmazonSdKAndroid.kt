/*
 * Holds fourteen optional LBData slots and flattens them into an Android Parcel and back.
 * writeToParcel writes each slot in declaration order as an int presence flag, 0 for null or 1
 * otherwise, followed by that slot's own parceled data. createFromParcel reads the slots back in
 * the same order through readData and passes them positionally to the constructor. The property
 * order, the write order and the fourteen readData calls must stay in step, because adding,
 * removing or reordering one side shifts every later read.
 */
package com.renvofen.mmtv.data.source.dto.homeDto

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

/**
 * Every property is a nullable var, so callers may clear a slot. Each default is a new LBData
 * instance rather than null, so a slot is null only when set so or read back as null.
 */
data class ApiForAmazonSdKAndroid(
    var lb0: LBData?  = LBData(),
    var lb1: LBData? = LBData(),
    var lb2: LBData? = LBData(),
    var lb3: LBData? = LBData(),
    var lb4: LBData? = LBData(),
    var lb5: LBData? = LBData(),
    var lb6: LBData? = LBData(),
    var anchor: LBData? = LBData(),
    var mpu1: LBData? = LBData(),
    var mpu2: LBData?  = LBData(),
    var mpu3: LBData? = LBData(),
    var mpu4: LBData? = LBData(),
    var appopen: LBData? = LBData(),
    var interstitial: LBData?= LBData()
) : Parcelable {

    /**
     * `let` only binds the nullable value to `it`; the null check inside it picks the flag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        lb0.let {
            if (it == null) {
                // A 0 flag carries no payload, so readData returns null without reading further
                // for this slot.
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                // The payload follows flag 1 directly, so readData can read it as soon as it has
                // consumed the flag.
                it.writeToParcel(parcel, flags)
            }
        }
        lb1.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }

        lb2.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }

        lb3.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }

        lb4.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }

        lb5.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }

        lb6.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }

        // anchor is the eighth entry written, so on read it fills the eighth constructor argument.
        anchor.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }

        mpu1.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }

        mpu2.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }

        mpu3.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }

        mpu4.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        appopen.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        // interstitial is written last, so any new field appended after it must also be read last.
        interstitial.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
    }

    /**
     * Returning 0 declares no special contents, such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that Android can find it as the creator that Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<ApiForAmazonSdKAndroid> {
        // Each entry is preceded by a presence flag: 0 means null
        private fun readData(parcel: Parcel): LBData? =
            if (parcel.readInt() == 0) null else parcelableCreator<LBData>().createFromParcel(parcel)

        /**
         * Example: if only mpu1 was null, the ninth flag read is 0 and the ninth argument is null.
         * The tenth call then reads mpu2's flag next.
         */
        override fun createFromParcel(parcel: Parcel): ApiForAmazonSdKAndroid {
            return ApiForAmazonSdKAndroid(
                readData(parcel),
                readData(parcel),
                readData(parcel),
                readData(parcel),
                readData(parcel),
                readData(parcel),
                readData(parcel),
                readData(parcel),
                readData(parcel),
                readData(parcel),
                readData(parcel),
                readData(parcel),
                readData(parcel),
                readData(parcel)
            )
        }

        /**
         * Gives an array of nulls of the requested size, which the creator contract requires when
         * reading arrays of this type.
         */
        override fun newArray(size: Int): Array<ApiForAmazonSdKAndroid?> {
            return arrayOfNulls(size)
        }
    }
}
