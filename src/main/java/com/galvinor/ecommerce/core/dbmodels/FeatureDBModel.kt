/*
 * Holds a label and value pair and parcels them as two strings.
 */
package com.galvinor.ecommerce.core.dbmodels

import android.os.Parcel
import android.os.Parcelable

data class FeatureDBModel(
    var label: String? = null,
    var value: String? = null
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * Label is written first and value second; the parcel constructor reads them in that order,
     * and null strings round-trip as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(label)
        parcel.writeString(value)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FeatureDBModel> {
            override fun createFromParcel(parcel: Parcel) = FeatureDBModel(parcel)
            override fun newArray(size: Int): Array<FeatureDBModel?> = arrayOfNulls(size)
        }
    }
}
