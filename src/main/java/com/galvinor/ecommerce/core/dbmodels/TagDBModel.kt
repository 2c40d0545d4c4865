/*
 * Holds a label and a color string and writes them to an Android Parcel; the nested Creator
 * rebuilds an instance by reading the two strings back in the same order.
 */
package com.galvinor.ecommerce.core.dbmodels

import android.os.Parcel
import android.os.Parcelable

data class TagDBModel(
    var label: String? = null,
    var color: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(label)
        dest.writeString(color)
    }

    class Creator : Parcelable.Creator<TagDBModel> {
        /**
         * Reads must match the order in writeToParcel, label then color, or the two fields come
         * back swapped.
         */
        override fun createFromParcel(parcel: Parcel): TagDBModel {
            return TagDBModel(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TagDBModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TagDBModel> = Creator()
    }
}
