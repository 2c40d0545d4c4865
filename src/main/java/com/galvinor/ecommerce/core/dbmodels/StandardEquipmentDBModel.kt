/*
 * Holds one equipment section as a title and a list of values that can be sent in a parcel.
 */
package com.galvinor.ecommerce.core.dbmodels

import android.os.Parcel
import android.os.Parcelable

data class StandardEquipmentDBModel(
        var title: String? = null,
        var values: List<String>? = null
) : Parcelable {
    /**
     * Reads the title and then the list, the same order writeToParcel uses. A null title or a null
     * list is restored as null through Parcel's own null markers, so no extra flag is needed.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.createStringArrayList()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeStringList(values)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StandardEquipmentDBModel> {
        override fun createFromParcel(parcel: Parcel): StandardEquipmentDBModel {
            return StandardEquipmentDBModel(parcel)
        }

        override fun newArray(size: Int): Array<StandardEquipmentDBModel?> {
            return arrayOfNulls(size)
        }
    }
}
