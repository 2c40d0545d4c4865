/*
 * Models a booked appointment and carries it between Android components as a hand-written
 * Parcelable. writeToParcel writes the id, the type's key, the start time in milliseconds and the
 * agency id. CREATOR reads them back in that same order and maps the key back to a Type.
 */
package com.galvinor.ecommerce.models.app.appointment

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.galvinor.ecommerce.R
import java.util.Date

/** An appointment booked at an agency: what it is for, when it starts and where. */
data class AppAppointment(val id: String?, val type: Type?, val startAt: Date, val agency: Agency) : Parcelable {

    data class Agency(val id: String)

    /**
     * True once the start is before the device clock's current time, so an appointment starting
     * this very millisecond is not yet expired.
     */
    fun isExpired() = startAt.before(Date())

    enum class Type(val value: String, @DrawableRes val imageResId: Int, @StringRes val textResId: Int) {
        SALE("SALE", R.drawable.ic_buy_sell_on, R.string.appointment_type_sale),
        AGENCY("AGENCY", R.drawable.ic_buy_sell_on, R.string.appointment_type_buy_and_sell),
        ITINERARY("ITINERARY", R.drawable.ic_buy_sell_on, R.string.appointment_type_buy),
        CALENDAR("CALENDAR", R.drawable.ic_buy_sell_on, R.string.appointment_type_sell);

        companion object {
            /**
             * Returns null for a null or unknown key, so an appointment with an unrecognised type
             * still unparcels, with a null type.
             */
            fun getAppointmentTypeByKey(key: String?) = values().firstOrNull { it.value == key }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(type?.value)
        parcel.writeLong(startAt.time)
        parcel.writeString(agency.id)
    }

    companion object CREATOR : Parcelable.Creator<AppAppointment> {
        /**
         * Reads in exactly the order writeToParcel wrote. A null agency id makes !! throw.
         */
        override fun createFromParcel(parcel: Parcel) = AppAppointment(
            parcel.readString(),
            Type.getAppointmentTypeByKey(parcel.readString()),
            Date(parcel.readLong()),
            Agency(parcel.readString()!!)
        )

        override fun newArray(size: Int) = arrayOfNulls<AppAppointment>(size)
    }
}
