/*
 * Holds one vehicle variant's stored fields and passes them between Android components as a
 * Parcel. The PropertyName annotations fix the Firestore field names of the three boolean flags.
 * writeToParcel and CREATOR.createFromParcel must handle the same fields in the same order. Each
 * nullable color, delivery, boolean or price value is preceded by an int flag: 0 for null, 1 for
 * present. The nested color and delivery models are written inline through their own writeToParcel
 * and CREATOR.
 */
package com.galvinor.ecommerce.core.dbmodels

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import com.google.firebase.firestore.PropertyName

/**
 * Every property defaults to null, so the class also gets a no-argument constructor, which
 * Firestore needs to build it from a document.
 */
data class VehicleVariantDBModel(

        var id: String? = null,

        var reference: String? = null,

        var color: VehicleColorDBModel? = null,

        // Explicit names keep the "is" prefix for these boolean properties
        @get:PropertyName("isBookable")
        @set:PropertyName("isBookable")
        var isBookable: Boolean? = null,

        @get:PropertyName("isSaleable")
        @set:PropertyName("isSaleable")
        var isSaleable: Boolean? = null,

        @get:PropertyName("isVisible")
        @set:PropertyName("isVisible")
        var isVisible: Boolean? = null,

        var freeDeliveryAgency: String? = null,

        var delivery: VehicleDeliveryDateDBModel? = null,

        var price: Double? = null,

        var priceWithOptions: String? = null,

        var availabilityStatus: String? = null,

        var interiors: List<String>? = null,

        var entryIntoService: Date? = null,

        var vehicleNumber: String? = null,

        var nextTechnicalInspectionDate: Date? = null

) : Parcelable {

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, where the Parcelable mechanism looks for it.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<VehicleVariantDBModel> {

            // Reads follow writeToParcel exactly, and each readInt() == 0 check consumes a
            // presence flag before the value. For example, isBookable = false was written as 1
            // then 0, so it reads back as false.
            override fun createFromParcel(input: Parcel): VehicleVariantDBModel = with (input) {
                VehicleVariantDBModel(
                        readString(),
                        readString(),
                        if (readInt() == 0) null else VehicleColorDBModel.CREATOR.createFromParcel(this),
                        if (readInt() == 0) null else readInt() != 0,
                        if (readInt() == 0) null else readInt() != 0,
                        if (readInt() == 0) null else readInt() != 0,
                        readString(),
                        if (readInt() == 0) null else VehicleDeliveryDateDBModel.CREATOR.createFromParcel(this),
                        if (readInt() == 0) null else readDouble(),
                        readString(),
                        readString(),
                        createStringArrayList(),
                        readSerializable() as Date?,
                        readString(),
                        readSerializable() as Date?
                )
            }

            override fun newArray(size: Int): Array<VehicleVariantDBModel?> = arrayOfNulls(size)

        }
    }

    /**
     * Zero means the parcel carries no special contents such as file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {

        out.writeString(id)

        out.writeString(reference)

        // A local copy lets Kotlin smart-cast the mutable property to non-null.
        val colorValue = color
        if (colorValue == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            colorValue.writeToParcel(out, flags)
        }

        val isBookableValue = isBookable
        if (isBookableValue == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The boolean is stored as the int 1 or 0 after its presence flag.
            out.writeInt(if (isBookableValue) 1 else 0)
        }

        val isSaleableValue = isSaleable
        if (isSaleableValue == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isSaleableValue) 1 else 0)
        }

        val isVisibleValue = isVisible
        if (isVisibleValue == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isVisibleValue) 1 else 0)
        }

        out.writeString(freeDeliveryAgency)

        val deliveryValue = delivery
        if (deliveryValue == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            deliveryValue.writeToParcel(out, flags)
        }

        // The flag keeps a missing price distinct from 0.0.
        val priceValue = price
        if (priceValue == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(priceValue)
        }

        out.writeString(priceWithOptions)

        out.writeString(availabilityStatus)

        // A null list is written so that createStringArrayList reads it back as null.
        out.writeStringList(interiors)

        // Dates use Java serialization, and null is written and read back as null.
        out.writeSerializable(entryIntoService)

        out.writeString(vehicleNumber)

        out.writeSerializable(nextTechnicalInspectionDate)

    }

}
