/*
 * Carries one defect record (a list of damages, a description and a diagram image URL) across
 * Android parcels, writing and reading its fields in the same fixed order.
 */
package com.galvinor.ecommerce.core.dbmodels

import android.os.Parcel
import android.os.Parcelable

data class DefectDBModel(
    var damages: List<DamageDBModel>? = null,
    var description: String? = null,
    var diagramImageURL: String? = null
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.run {
            // A leading 0 means the damages list was null; otherwise a size follows and that many
            // damages are read back with DamageDBModel's CREATOR, so a written empty list comes
            // back empty, not null.
            if (readInt() == 0) null else {
                val size = readInt()
                ArrayList<DamageDBModel>(size).apply {
                    repeat(size) { add(DamageDBModel.CREATOR.createFromParcel(parcel)) }
                }
            }
        },
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Presence flag, then size, then each damage
        damages?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { damage -> damage.writeToParcel(parcel, flags) }
        } ?: parcel.writeInt(0)
        parcel.writeString(description)
        parcel.writeString(diagramImageURL)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DefectDBModel> {
            override fun createFromParcel(parcel: Parcel) = DefectDBModel(parcel)
            override fun newArray(size: Int): Array<DefectDBModel?> = arrayOfNulls(size)
        }
    }
}
