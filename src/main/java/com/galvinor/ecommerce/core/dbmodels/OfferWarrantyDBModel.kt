/*
 * Moves a warranty description through a Parcel: text, an optional type, two optional durations
 * and a label. The strings go straight through Parcel's string calls. The type and both durations
 * are each written as a 0/1 presence int, followed by the value when it is present.
 * createFromParcel must read the fields in exactly the order writeToParcel writes them.
 */
package com.galvinor.ecommerce.core.dbmodels

import android.os.Parcel
import android.os.Parcelable

data class OfferWarrantyDBModel(
    var text: String? = null,
    var type: WarrantyType? = null,
    var durationAramis: Int? = null,
    var durationManufacturer: Int? = null,
    var labelVO: String? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<OfferWarrantyDBModel> {
        override fun createFromParcel(parcel: Parcel): OfferWarrantyDBModel {
            return OfferWarrantyDBModel(
                parcel.readString(),
                parcel.readInt().run {
                    if (this == 0) {
                        null
                    } else {
                        // The type is stored by enum name, so valueOf throws if the name matches
                        // no constant, for example after a constant is renamed.
                        WarrantyType.valueOf(parcel.readString()!!)
                    }
                },
                parcel.readInt().run {
                    // A flag of 0 gives null and reads nothing more. A duration of 24 is written
                    // as 1 then 24 and read back as 24.
                    if (this == 0) null else parcel.readInt()
                },
                parcel.readInt().run {
                    if (this == 0) null else parcel.readInt()
                },
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<OfferWarrantyDBModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        // The local copy of the var property allows the smart cast to non-null in the else branch.
        val type = type
        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(type.name)
        }
        val durationAramis = durationAramis
        if (durationAramis == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(durationAramis)
        }
        val durationManufacturer = durationManufacturer
        if (durationManufacturer == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(durationManufacturer)
        }
        // The label is written last, so it must also stay the last read in createFromParcel.
        parcel.writeString(labelVO)
    }

    override fun describeContents(): Int {
        return 0
    }
}
