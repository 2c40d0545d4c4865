/*
 * Moves three optional lists of options (included, additional, selected) through an Android
 * Parcel. writeToParcel writes the lists in a fixed order through writeOptions, and
 * createFromParcel reads them back through readOptions in that same order. Each element uses
 * OptionDBModel's own parcel layout, which sits nested inside this one.
 */
package com.galvinor.ecommerce.core.dbmodels

import android.os.Parcel
import android.os.Parcelable

data class OfferOptionsDBModel(
    var included: List<OptionDBModel>? = null,
    var additional: List<OptionDBModel>? = null,
    var selected: List<OptionDBModel>? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<OfferOptionsDBModel> {
        override fun createFromParcel(parcel: Parcel): OfferOptionsDBModel {
            // Kotlin evaluates arguments left to right, so the three reads fill included,
            // additional and selected in the order writeToParcel wrote them.
            return OfferOptionsDBModel(
                readOptions(parcel),
                readOptions(parcel),
                readOptions(parcel)
            )
        }

        // A 0 marker stands for a null list; otherwise the size is followed by the options.
        private fun readOptions(parcel: Parcel): List<OptionDBModel>? {
            if (parcel.readInt() == 0) {
                return null
            }
            val size = parcel.readInt()
            // An empty list is written as 1 then 0, so it comes back as an empty list, not null.
            val list = ArrayList<OptionDBModel>(size)
            for (index in 0 until size) {
                // Each element must use up exactly the bytes that OptionDBModel.writeToParcel
                // wrote, or the next list's marker is read from the wrong place.
                list.add(OptionDBModel.CREATOR.createFromParcel(parcel))
            }
            return list
        }

        override fun newArray(size: Int): Array<OfferOptionsDBModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // All three lists share one layout, so swapping two of these calls would quietly swap the
        // lists on read instead of failing.
        writeOptions(parcel, included, flags)
        writeOptions(parcel, additional, flags)
        writeOptions(parcel, selected, flags)
    }

    // Writes 0 for a null list, else 1, the size and each option.
    private fun writeOptions(parcel: Parcel, options: List<OptionDBModel>?, flags: Int) {
        if (options == null) {
            parcel.writeInt(0)
            return
        }
        parcel.writeInt(1)
        parcel.writeInt(options.size)
        for (option in options) {
            option.writeToParcel(parcel, flags)
        }
    }
}
