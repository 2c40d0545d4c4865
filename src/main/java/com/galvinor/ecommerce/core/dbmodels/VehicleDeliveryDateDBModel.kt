/*
 * Holds optional minimum and maximum day counts, one pair named for the free agency and one for
 * other agencies, and flattens them into an Android Parcel and back so the object can be passed
 * between components.
 */
package com.galvinor.ecommerce.core.dbmodels

import android.os.Parcel
import android.os.Parcelable

data class VehicleDeliveryDateDBModel(
        var minDaysFreeAgency: Int? = null,
        var maxDaysFreeAgency: Int? = null,
        var minDaysOtherAgency: Int? = null,
        var maxDaysOtherAgency: Int? = null
): Parcelable {

    // Each value is written as a presence flag (0 = null, 1 = present) followed by the value itself
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        minDaysFreeAgency.let {
            if (it == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeInt(it) }
        }
        maxDaysFreeAgency.let {
            if (it == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeInt(it) }
        }
        minDaysOtherAgency.let {
            if (it == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeInt(it) }
        }
        maxDaysOtherAgency.let {
            if (it == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeInt(it) }
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<VehicleDeliveryDateDBModel> {
        /**
         * Constructor arguments are evaluated left to right, so each pair of reads takes a flag
         * and then its value, in the same field order writeToParcel used. A null field takes only
         * its flag. Reordering either side shifts every later value into the wrong field.
         */
        override fun createFromParcel(parcel: Parcel) = VehicleDeliveryDateDBModel(
                if(parcel.readInt() == 0) null else parcel.readInt(),
                if(parcel.readInt() == 0) null else parcel.readInt(),
                if(parcel.readInt() == 0) null else parcel.readInt(),
                if(parcel.readInt() == 0) null else parcel.readInt()
        )
        override fun newArray(size: Int) = arrayOfNulls<VehicleDeliveryDateDBModel?>(size)
    }

}
