/*
 * Moves one option, made of an id, a label and an optional price, through a Parcel. Both strings
 * go straight through, while the price carries a 0/1 presence flag. OfferOptionsDBModel reads this
 * layout once for each list element.
 */
package com.galvinor.ecommerce.core.dbmodels

import android.os.Parcel
import android.os.Parcelable

data class OptionDBModel(var id: String? = null, var label: String? = null, var price: Double? = null) : Parcelable {
    companion object CREATOR : Parcelable.Creator<OptionDBModel> {
        override fun createFromParcel(parcel: Parcel): OptionDBModel {
            return OptionDBModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().run {
                    // The flag keeps null apart from zero. A price of 0.0 is written as 1 then 0.0
                    // and comes back as 0.0, not null.
                    if (this == 0) null else parcel.readDouble()
                }
            )
        }

        override fun newArray(size: Int): Array<OptionDBModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(label)
        // The local copy of the var property allows the smart cast before writeDouble.
        val price = price
        if (price == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(price)
        }
    }
}
