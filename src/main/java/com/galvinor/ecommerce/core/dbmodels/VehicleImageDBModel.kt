/*
 * Holds one vehicle image as nine optional string fields, one per named size or variant, and
 * flattens them to and from an Android Parcel. Strings are written without keys and read back by
 * position, so writeToParcel and createFromParcel must keep the same field order.
 */
package com.galvinor.ecommerce.core.dbmodels

import android.os.Parcel
import android.os.Parcelable

data class VehicleImageDBModel(
		var original: String? = null,
		var fhd: String? = null,
		var uhd: String? = null,
		var wqhd: String? = null,
		var xl: String? = null,
		var large: String? = null,
		var medium: String? = null,
		var small: String? = null,
		var pa: String? = null
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(original)
		parcel.writeString(fhd)
		parcel.writeString(uhd)
		parcel.writeString(wqhd)
		parcel.writeString(xl)
		parcel.writeString(large)
		parcel.writeString(medium)
		parcel.writeString(small)
		parcel.writeString(pa)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<VehicleImageDBModel> {
		override fun createFromParcel(parcel: Parcel): VehicleImageDBModel {
			// Values are read in declaration order, and a null written by writeString reads back
			// as null.
			return VehicleImageDBModel(
					parcel.readString(),
					parcel.readString(),
					parcel.readString(),
					parcel.readString(),
					parcel.readString(),
					parcel.readString(),
					parcel.readString(),
					parcel.readString(),
					parcel.readString()
			)
		}

		override fun newArray(size: Int): Array<VehicleImageDBModel?> {
			return arrayOfNulls(size)
		}
	}

}
