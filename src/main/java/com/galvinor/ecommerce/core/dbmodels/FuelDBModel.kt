/*
 * Parcels fuel and emission details: strings go straight to the parcel, while each nullable Int is
 * written as a presence flag followed by its value.
 */
package com.galvinor.ecommerce.core.dbmodels

import android.os.Parcel
import android.os.Parcelable

data class FuelDBModel(
    var type: String? = null,
    var co2Emission: Int? = null,
    var co2EmissionWltp: Int? = null,
    var unit: String? = null,
    var co2emissionWltpCategory: String? = null,
    var category: String? = null
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.run { if (readInt() == 0) null else readInt() },
        parcel.run { if (readInt() == 0) null else readInt() },
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        // Example: a co2Emission of 120 writes 1 then 120, while null writes just 0, so the reader
        // takes one or two ints and the later fields stay aligned.
        co2Emission?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        co2EmissionWltp?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        // These three trailing strings must keep this order to match the constructor's last three
        // reads.
        parcel.writeString(unit)
        parcel.writeString(co2emissionWltpCategory)
        parcel.writeString(category)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FuelDBModel> {
            override fun createFromParcel(parcel: Parcel) = FuelDBModel(parcel)
            override fun newArray(size: Int): Array<FuelDBModel?> = arrayOfNulls(size)
        }
    }
}
