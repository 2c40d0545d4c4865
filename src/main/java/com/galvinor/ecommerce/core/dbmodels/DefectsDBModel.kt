/*
 * Groups an exterior and an interior defect and parcels both, each behind its own presence flag,
 * in that order.
 */
package com.galvinor.ecommerce.core.dbmodels

import android.os.Parcel
import android.os.Parcelable

data class DefectsDBModel(
    var exterior: DefectDBModel? = null,
    var interior: DefectDBModel? = null
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.run { if (readInt() == 0) null else DefectDBModel.CREATOR.createFromParcel(this) },
        parcel.run { if (readInt() == 0) null else DefectDBModel.CREATOR.createFromParcel(this) }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            exterior?.let {
                writeInt(1)
                // Writing the nested defect inline stores no class name, so the reading
                // constructor must call DefectDBModel.CREATOR directly, keeping exterior before
                // interior.
                it.writeToParcel(parcel, flags)
            } ?: writeInt(0)

            // Interior goes second, matching the second read in the constructor.
            interior?.let {
                writeInt(1)
                it.writeToParcel(parcel, flags)
            } ?: writeInt(0)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DefectsDBModel> {
            override fun createFromParcel(parcel: Parcel) = DefectsDBModel(parcel)
            override fun newArray(size: Int): Array<DefectsDBModel?> = arrayOfNulls(size)
        }
    }
}
