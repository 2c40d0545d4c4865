/*
 * Holds a vehicle color with its image sets and related option values, and copies it through an
 * Android Parcel. writeToParcel writes the three strings first, then each nullable list. The
 * nested Creator reads them back in exactly that order. Image items use VehicleImageDBModel's own
 * writeToParcel and CREATOR, so the two classes must keep their formats in step.
 */
package com.galvinor.ecommerce.core.dbmodels

import android.os.Parcel
import android.os.Parcelable

data class VehicleColorDBModel(
    var id: String? = null,
    var name: String? = null,
    var simpleName: String? = null,
    var images: List<VehicleImageDBModel>? = null,
    var images360: List<VehicleImageDBModel>? = null,
    var relatedOptions: List<Double>? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    // Each list is written as a presence flag, then its size and items
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(simpleName)
        // A null list writes only the 0 flag. An empty list writes 1 and then a size of 0, so the
        // two cases stay distinct.
        dest.also { parcel ->
            images?.let {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                it.forEach { image ->
                    image.writeToParcel(parcel, flags)
                }
            } ?: parcel.writeInt(0)
        }
        dest.also { parcel ->
            images360?.let {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                it.forEach { image ->
                    image.writeToParcel(parcel, flags)
                }
            } ?: parcel.writeInt(0)
        }
        // Options are written as raw doubles, so [2.0, 5.0] becomes the ints 1 and 2 followed by
        // the two doubles.
        dest.also { parcel ->
            relatedOptions?.let {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                it.forEach { option ->
                    parcel.writeDouble(option)
                }
            } ?: parcel.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<VehicleColorDBModel> {
        override fun createFromParcel(parcel: Parcel): VehicleColorDBModel {
            // Kotlin evaluates arguments left to right, which matches the write order. In each
            // list argument, the first readInt consumes the flag and the second consumes the size.
            return VehicleColorDBModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else MutableList(parcel.readInt()) {
                    VehicleImageDBModel.CREATOR.createFromParcel(parcel)
                },
                if (parcel.readInt() == 0) null else MutableList(parcel.readInt()) {
                    VehicleImageDBModel.CREATOR.createFromParcel(parcel)
                },
                if (parcel.readInt() == 0) null else MutableList(parcel.readInt()) {
                    parcel.readDouble()
                }
            )
        }

        override fun newArray(size: Int): Array<VehicleColorDBModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VehicleColorDBModel> = Creator()
    }
}
