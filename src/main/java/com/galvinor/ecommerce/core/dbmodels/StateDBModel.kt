/*
 * Holds optional vehicle state fields and writes them to a parcel. The nullable Boolean and Int
 * fields each get a presence int before their value, while the string and the dates rely on
 * Parcel's own null handling. The constructor must read the fields in exactly the order
 * writeToParcel writes them, or every later field is misread.
 */
package com.galvinor.ecommerce.core.dbmodels

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class StateDBModel(
        var oilChange: Boolean? = null,
        var acCharging: Boolean? = null,
        var newTires: String? = null,
        var timingBeltNextDate: Date? = null,
        var timingBeltNextMileage: Int? = null,
        var nextTechnicalInspection: Date? = null
) : Parcelable {
    /**
     * The first two arguments turn a presence flag plus a 0 or 1 int back into null, false or
     * true. The mileage uses the same flag, and the dates come back through readSerializable,
     * which can return null.
     */
    constructor(parcel: Parcel) : this(
            if(parcel.readInt() == 0) null else parcel.readInt() != 0,
            if(parcel.readInt() == 0) null else parcel.readInt() != 0,
            parcel.readString(),
            parcel.readSerializable() as Date?,
            if(parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readSerializable() as Date?
    )

    /**
     * For example, oilChange false writes 1 then 0, true writes 1 then 1, and null writes just 0.
     * A mileage of 120000 writes 1 then 120000.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        oilChange.let {
            if(it==null)
                parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                parcel.writeInt(if(it) 1 else 0)
            }
        }
        acCharging.let {
            if(it==null)
                parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                parcel.writeInt(if(it) 1 else 0)
            }
        }
        parcel.writeString(newTires)
        parcel.writeSerializable(timingBeltNextDate)
        timingBeltNextMileage.let {
            if(it==null)
                parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }
        }
        parcel.writeSerializable(nextTechnicalInspection)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StateDBModel> {
        override fun createFromParcel(parcel: Parcel): StateDBModel {
            return StateDBModel(parcel)
        }

        override fun newArray(size: Int): Array<StateDBModel?> {
            return arrayOfNulls(size)
        }
    }
}
