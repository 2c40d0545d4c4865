/*
 * Groups nullable price figures and a nested current-price object, and writes them to a Parcel
 * field by field. Each field is preceded by an int flag, 0 for absent and 1 for present, and only
 * present fields are followed by their value. createFromParcel reads flags and values back in the
 * same order.
 */
package com.galvinor.ecommerce.core.dbmodels

import android.os.Parcel
import android.os.Parcelable

data class PriceDBModel(
    var aramisPrice: Double? = null,
    var manufacturerPrice: Double? = null,
    var discount: Double? = null,
    var ecologicalMalus: Double? = null,
    var formalityFees: Double? = null,
    var currentPrice: OfferCurrentPriceDBModel? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * For example, with only discount = 5.0 set, the parcel holds 0, 0, 1, 5.0, 0, 0: a zero flag
     * for each of the five absent fields, plus a flag and a double for discount.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (aramisPrice == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(aramisPrice!!)
        }
        if (manufacturerPrice == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(manufacturerPrice!!)
        }
        if (discount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(discount!!)
        }
        if (ecologicalMalus == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(ecologicalMalus!!)
        }
        if (formalityFees == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(formalityFees!!)
        }
        if (currentPrice == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The nested object writes its fields straight into this parcel with no length prefix.
            // It must therefore be read back in place by
            // OfferCurrentPriceDBModel.createFromParcel, at exactly this point in the sequence.
            currentPrice!!.writeToParcel(out, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<PriceDBModel> {
        /**
         * Each flag is read first, and the value only when the flag is non-zero. One missing or
         * extra read misaligns every field after it.
         */
        override fun createFromParcel(parcel: Parcel): PriceDBModel {
            return PriceDBModel(
                aramisPrice = if (parcel.readInt() == 0) null else parcel.readDouble(),
                manufacturerPrice = if (parcel.readInt() == 0) null else parcel.readDouble(),
                discount = if (parcel.readInt() == 0) null else parcel.readDouble(),
                ecologicalMalus = if (parcel.readInt() == 0) null else parcel.readDouble(),
                formalityFees = if (parcel.readInt() == 0) null else parcel.readDouble(),
                currentPrice = if (parcel.readInt() == 0) null else OfferCurrentPriceDBModel.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<PriceDBModel?> {
            return arrayOfNulls(size)
        }
    }
}
