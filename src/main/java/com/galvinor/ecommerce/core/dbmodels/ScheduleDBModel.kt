/*
 * Defines a parcelable holder for a map from dates to string lists, so it can be passed between
 * Android components. The writer and the secondary constructor must agree on one layout: a
 * presence flag, then the entry count, then each date followed by its list. Entries are written in
 * the map's iteration order and read back into a LinkedHashMap, so the order survives the round
 * trip.
 */
package com.galvinor.ecommerce.core.dbmodels

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import java.util.LinkedHashMap

data class ScheduleDBModel(
        var schedules: LinkedHashMap<Date, List<String>>? = null
) : Parcelable {
    /**
     * Reads in the same order writeToParcel writes: a flag of 0 means a null map; otherwise the
     * count sizes the map and that many date and list pairs are read.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt().let {
                if (it == 0) { null }
                else parcel.readInt().let { size ->
                    LinkedHashMap<Date, List<String>>(size).apply {
                        (0 until size).forEach { _ ->
                            put(parcel.readSerializable() as Date, parcel.createStringArrayList()!!)
                        }
                    }
                }
            })

    /**
     * For a map with two entries the parcel holds 1, 2, date1, list1, date2, list2; a null map
     * writes only 0 and no count.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        schedules.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                it.forEach { (date, list) ->
                    parcel.writeSerializable(date)
                    parcel.writeStringList(list)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ScheduleDBModel> {
        override fun createFromParcel(parcel: Parcel): ScheduleDBModel {
            return ScheduleDBModel(parcel)
        }

        override fun newArray(size: Int): Array<ScheduleDBModel?> {
            return arrayOfNulls(size)
        }
    }
}
