/*
 * Parcelable holder of a nullable monthly payment text, written and read by hand. Any added field
 * must be written in writeToParcel and read in createFromParcel in the same order.
 */
package com.galvinor.ecommerce.core.dbmodels

import android.os.Parcel
import android.os.Parcelable

data class FinancingPackDBModel(
    var monthlyPaymentValue: String? = null
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(monthlyPaymentValue)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<FinancingPackDBModel> {
        override fun createFromParcel(parcel: Parcel) = FinancingPackDBModel(parcel.readString())

        override fun newArray(size: Int): Array<FinancingPackDBModel?> = arrayOfNulls(size)
    }
}
