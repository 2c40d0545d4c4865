/*
 * Lets the screen mode travel as a Parcelable by writing the constant's name and reading it back
 * with valueOf.
 */
package com.galvinor.ecommerce.viewmodels.appointment.models

import android.os.Parcel
import android.os.Parcelable

/** The screen AppointmentActivity opens on. */
enum class AppointmentFragmentMode : Parcelable {
    MENU, DETAIL, SUMMARY;

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(name)

    companion object CREATOR : Parcelable.Creator<AppointmentFragmentMode> {
        // readString()!! throws on a missing string, and valueOf throws IllegalArgumentException
        // on a name that matches no constant.
        override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<AppointmentFragmentMode>(size)
    }
}
