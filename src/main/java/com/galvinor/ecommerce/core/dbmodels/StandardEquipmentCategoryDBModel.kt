/*
 * Groups six optional equipment sections into one parcelable object. Each section is written as a
 * presence int followed, when present, by that section's own parcel data, and the secondary
 * constructor reads them back in the same fixed order. Because the sections carry no names in the
 * parcel, reordering or adding a field on one side without the other shifts every later section.
 */
package com.galvinor.ecommerce.core.dbmodels

import android.os.Parcel
import android.os.Parcelable

data class StandardEquipmentCategoryDBModel(
        var comfort: StandardEquipmentDBModel? = null,
        var multimedia: StandardEquipmentDBModel? = null,
        var security: StandardEquipmentDBModel? = null,
        var interior: StandardEquipmentDBModel? = null,
        var exterior: StandardEquipmentDBModel? = null,
        var other: StandardEquipmentDBModel? = null
) : Parcelable {
    /**
     * Each argument reads one presence int and, only when it is non-zero, hands the parcel to the
     * section's creator to read the section's own fields. Kotlin evaluates arguments left to
     * right, so the reads follow the order writeToParcel uses: comfort, multimedia, security,
     * interior, exterior, other.
     */
    constructor(parcel: Parcel) : this(
            if(parcel.readInt() == 0) null else StandardEquipmentDBModel.CREATOR.createFromParcel(parcel),
            if(parcel.readInt() == 0) null else StandardEquipmentDBModel.CREATOR.createFromParcel(parcel),
            if(parcel.readInt() == 0) null else StandardEquipmentDBModel.CREATOR.createFromParcel(parcel),
            if(parcel.readInt() == 0) null else StandardEquipmentDBModel.CREATOR.createFromParcel(parcel),
            if(parcel.readInt() == 0) null else StandardEquipmentDBModel.CREATOR.createFromParcel(parcel),
            if(parcel.readInt() == 0) null else StandardEquipmentDBModel.CREATOR.createFromParcel(parcel)
    )

    /**
     * Writes each section in constructor order as 0 when null, or 1 followed by its own fields.
     * For example, with only security set, the parcel holds 0, 0, 1, the security title and
     * values, then 0, 0, 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        comfort.let {
            if(it==null)
                parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        multimedia.let {
            if(it==null)
                parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        security.let {
            if(it==null)
                parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        interior.let {
            if(it==null)
                parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        exterior.let {
            if(it==null)
                parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        other.let {
            if(it==null)
                parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Lets Android rebuild the object from a parcel and create typed arrays of it, which a
     * Parcelable needs.
     */
    companion object CREATOR : Parcelable.Creator<StandardEquipmentCategoryDBModel> {
        override fun createFromParcel(parcel: Parcel): StandardEquipmentCategoryDBModel {
            return StandardEquipmentCategoryDBModel(parcel)
        }

        override fun newArray(size: Int): Array<StandardEquipmentCategoryDBModel?> {
            return arrayOfNulls(size)
        }
    }
}
