/*
 * Holds an offer's current price with an optional date, decrease and duration, and flattens them
 * into a Parcel. Each number is written as a presence flag followed by its value, while the date
 * goes through Java serialization. createFromParcel must read these in exactly the same order.
 */
package com.galvinor.ecommerce.core.dbmodels

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class OfferCurrentPriceDBModel(

    var value: Double? = null,
    var date: Date? = null,
    var decrease: Double? = null,
    var duration: Int? = null

) : Parcelable {



    override fun writeToParcel(out: Parcel, flags: Int) {
        // Each nullable number is preceded by a 0/1 presence flag
        value?.let { out.writeInt(1); out.writeDouble(it) } ?: out.writeInt(0)
         // Date is Serializable, so writeSerializable stores it, null included, with no separate
         // flag.
         out.writeSerializable(date)
        decrease?.let { out.writeInt(1); out.writeDouble(it) }?:out.writeInt(0)
        // duration is an Int, so after its flag it is written with writeInt rather than
        // writeDouble.
        duration?.let { out.writeInt(1); out.writeInt(it) } ?: out.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OfferCurrentPriceDBModel> {
        override fun createFromParcel(parcel: Parcel): OfferCurrentPriceDBModel {
            // The arguments are evaluated left to right, which matches the write sequence: value,
            // date, decrease, duration.
            return OfferCurrentPriceDBModel(
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readSerializable() as Date?,
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<OfferCurrentPriceDBModel?> {
            return arrayOfNulls(size)
        }
    }
}
