/*
 * Describes one damage entry as five optional strings and makes it Parcelable for passing between
 * Android components.
 */
package com.galvinor.ecommerce.core.dbmodels

import android.os.Parcel
import android.os.Parcelable

data class DamageDBModel(
        var abbreviation: String? = null,
        var coordinates: String? = null,
        var damageDescription: String? = null,
        var image: String? = null,
        var type: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DamageDBModel> {
            // Fills the constructor parameters by position, so the reads must stay in the order
            // writeToParcel writes abbreviation, coordinates, damageDescription, image and type.
            override fun createFromParcel(parcel: Parcel) = DamageDBModel(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
            )

            // Creates an array of nulls of the requested size for the platform to fill.
            override fun newArray(size: Int): Array<DamageDBModel?> = arrayOfNulls(size)
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(abbreviation)
            writeString(coordinates)
            writeString(damageDescription)
            writeString(image)
            writeString(type)
        }
    }
}
