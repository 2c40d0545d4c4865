/*
 * Pairs a customer favourite's remote id with an offer id and makes the pair Parcelable so it can
 * be passed between Android components.
 */
package com.galvinor.ecommerce.core.dbmodels

import android.os.Parcel
import android.os.Parcelable

data class CustomerFavoriteDBModel(
        var remoteId: String? = null,
        var offerId: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CustomerFavoriteDBModel> {
            override fun createFromParcel(parcel: Parcel) = CustomerFavoriteDBModel(
                    parcel.readString(),
                    parcel.readString()
            )

            override fun newArray(size: Int): Array<CustomerFavoriteDBModel?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    /**
     * Writes remoteId before offerId, the same order in which createFromParcel reads them back;
     * null strings come back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(remoteId)
            writeString(offerId)
        }
    }
}
