/*
 * Stores one equipment entry from Firestore and makes it Parcelable. Each nullable field is
 * written as a presence flag followed by its value, and the parcel constructor reads them back in
 * the same order.
 */
package com.galvinor.ecommerce.core.dbmodels

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.PropertyName

data class EquipmentDBModel(
    var label: String? = null,
    @get:PropertyName("isOption")
    @set:PropertyName("isOption")
    var isOption: Boolean? = null,
    var pictoId: Int? = null
) : Parcelable {

    /**
     * Reads fields in the exact order writeToParcel writes them; the flag int is read first, and a
     * 0 flag leaves that field null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.run { if (readInt() == 0) null else readInt() != 0 },
        parcel.run { if (readInt() == 0) null else readInt() }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(label)
        // Example: false writes 1 then 0, while null writes a single 0.
        isOption?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        pictoId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EquipmentDBModel> {
            override fun createFromParcel(parcel: Parcel) = EquipmentDBModel(parcel)
            override fun newArray(size: Int): Array<EquipmentDBModel?> = arrayOfNulls(size)
        }
    }
}
