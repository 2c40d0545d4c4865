/*
 * Groups up to four financing packs and two monthly-payment display strings, and parcels them.
 * Each pack is nested by calling its own writeToParcel after a presence flag, then read back
 * through FinancingPackDBModel.createFromParcel on the same Parcel cursor. The strings come after
 * all four packs. Reading must follow the order access, go, zen, serenis, then the strings, or
 * every later field is taken from the wrong position.
 */
package com.galvinor.ecommerce.core.dbmodels

import android.os.Parcel
import android.os.Parcelable

data class OfferFinancingDBModel(

    var access: FinancingPackDBModel? = null,

    var go: FinancingPackDBModel? = null,

    var zen: FinancingPackDBModel? = null,

    var serenis: FinancingPackDBModel? = null,

    var monthlySortPaymentValue: String? = null,
	var monthlyPaymentWithOptionsValue: String? = null

) : Parcelable {


    override fun writeToParcel(out: Parcel, flags: Int) {

        // A 1 flag comes before the pack's own bytes. A lone 0 flag stands for null, and nothing
        // else is written for it.
        access?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)

        go?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)

        zen?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)

        serenis?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)

        // writeString accepts null, so the strings need no presence flag.
        out.writeString(monthlySortPaymentValue)
        out.writeString(monthlyPaymentWithOptionsValue)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OfferFinancingDBModel> {
        override fun createFromParcel(parcel: Parcel): OfferFinancingDBModel {
            // Each readInt flag is consumed just before the pack it guards. If a pack reads back a
            // different byte count than it wrote, both strings are misread.
            return OfferFinancingDBModel(
                if (parcel.readInt() == 0) null else FinancingPackDBModel.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else FinancingPackDBModel.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else FinancingPackDBModel.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else FinancingPackDBModel.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<OfferFinancingDBModel?> {
            return arrayOfNulls(size)
        }
    }
}
