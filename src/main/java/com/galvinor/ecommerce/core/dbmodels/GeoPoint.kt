/*
 * Holds an optional latitude and longitude that can be range-checked and passed through a Parcel;
 * isValid carries @Exclude so Firestore does not map it as a stored field.
 */
package com.galvinor.ecommerce.core.dbmodels

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.Exclude

data class GeoPoint (
    var latitude: Double? = null,

    var longitude: Double? = null

) : Parcelable {
    @Exclude
    fun isValid(): Boolean {
        // Copies the mutable properties into locals so the null check smart-casts them; a var
        // property cannot be smart-cast.
        val latitude = latitude
        val longitude = longitude
        if (latitude == null || longitude == null) {
            return false
        }
        // Bounds are inclusive: 90.0 passes, 90.5 returns false.
        if (latitude < -90 || latitude > 90) {

            return false
        }
        // Longitude is also inclusive, so 180.0 is valid and 180.5 is not.
        return longitude >= -180 && longitude <= 180
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Each nullable value is preceded by a 0/1 presence flag
        latitude?.let{ out.writeInt(1); out.writeDouble(it) }?:out.writeInt(0)
        longitude?.let{ out.writeInt(1); out.writeDouble(it) }?:out.writeInt(0)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GeoPoint> {
        /**
         * Reads in the order writeToParcel wrote: a flag, then latitude, then a flag, then
         * longitude. A zero flag gives null and reads no double.
         */
        override fun createFromParcel(parcel: Parcel): GeoPoint =
            GeoPoint(
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble()
            )

        override fun newArray(size: Int): Array<GeoPoint?> = arrayOfNulls(size)
    }
}
