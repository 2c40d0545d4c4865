/*
 * Holds one offer record whose nullable fields map to Firestore documents, and carries it between
 * Android components as a Parcelable. The boolean flags carry PropertyName on both getter and
 * setter, so Firestore keeps their "is" prefix in the stored field names. writeToParcel writes
 * every field in declaration order. Creator.createFromParcel reads the same sequence back and
 * passes it positionally to the constructor, so write order, read order and constructor parameter
 * order must all stay in step. CREATOR exposes that reader to the Android framework.
 */
package com.galvinor.ecommerce.core.dbmodels

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import com.google.firebase.firestore.PropertyName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, which
 * Firestore's object mapping uses before filling fields through the setters.
 */
data class OfferDBModel (
    override val modelVersionNumber: Int = 1
    ,
    override var createdAt: Date? = null
    ,
    override var updatedAt: Date? = null
    ,
    override var userId: String? = null
    ,
    var remoteId: String? = null
    ,
    var vehicleInformation: VehicleDBModel? = null
    ,
    var vehicleVariant: List<VehicleVariantDBModel>? = null
    ,
    var availability: OfferAvailabilityType? = null
    ,
    var tags: List<TagDBModel>? = null
    ,
    var price: PriceDBModel? = null
    ,
    var options: OfferOptionsDBModel? = null
    ,
    var aramisReference: String? = null
    ,
    var warranty: OfferWarrantyDBModel? = null
    ,
    @get:PropertyName("isLoaOnly")
    @set:PropertyName("isLoaOnly")
    var isLoaOnly: Boolean? = null
    ,
    var lowestPriceKey: Int? = null
    ,
    var lowestPrice: Int? = null
    ,
    var bookingDate: Date? = null
    ,
    @get:PropertyName("isBookable")
    @set:PropertyName("isBookable")
    var isBookable: Boolean? = null
    ,
    @get:PropertyName("isSaleable")
    @set:PropertyName("isSaleable")
    var isSaleable: Boolean? = null
    ,
    var financing: OfferFinancingDBModel? = null
    ,
    var entryIntoService: Date? = null
    ,
    @get:PropertyName("isFirstHand")
    @set:PropertyName("isFirstHand")
    var isFirstHand: Boolean? = null

    ,
    var vehicleNumber: String? = null
) : BaseDBModel, Parcelable {

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(modelVersionNumber)
        // Dates go through writeSerializable and strings through writeString, both of which record
        // null themselves, so these fields get no separate presence flag.
        writeSerializable(createdAt)
        writeSerializable(updatedAt)
        writeString(userId)
        writeString(remoteId)
        // Most nullable values are preceded by an int presence flag, 0 for null and 1 for present,
        // which the reader checks before deciding whether to read the value.
        if (vehicleInformation == null) {
            writeInt(0)
        } else {
            writeInt(1)
            vehicleInformation?.writeToParcel(this, flags)
        }
        if (vehicleVariant == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // Because these are mutable properties the compiler cannot smart-cast after the null
            // check, hence the ?. calls and the unused 0 fallback; the list is written as its size
            // followed by each element.
            writeInt(vehicleVariant?.size ?: 0)
            vehicleVariant?.forEach {
                it.writeToParcel(this, flags)
            }
        }
        if (availability == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // The enum travels as its constant name, and the reader calls valueOf on it, which
            // throws if the name no longer matches a constant.
            writeString(availability?.name)
        }
        if (tags == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(tags?.size ?: 0)
            tags?.forEach {
                it.writeToParcel(this, flags)
            }
        }
        if (price == null) {
            writeInt(0)
        } else {
            writeInt(1)
            price?.writeToParcel(this, flags)
        }
        if (options == null) {
            writeInt(0)
        } else {
            writeInt(1)
            options?.writeToParcel(this, flags)
        }
        writeString(aramisReference)
        if (warranty == null) {
            writeInt(0)
        } else {
            writeInt(1)
            warranty?.writeToParcel(this, flags)
        }
        if (isLoaOnly == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // A Boolean takes two ints when present: isLoaOnly = false writes 1 then 0, while null
            // writes only a single 0.
            writeInt((if (isLoaOnly == true) 1 else 0))
        }
        if (lowestPriceKey == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // The !! only satisfies the compiler; the null case was already handled by the branch
            // above.
            writeInt(lowestPriceKey!!)
        }
        if (lowestPrice == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(lowestPrice!!)
        }
        writeSerializable(bookingDate)
        if (isBookable == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (isBookable == true) 1 else 0)
        }
        if (isSaleable == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (isSaleable == true) 1 else 0)
        }
        if (financing == null) {
            writeInt(0)
        } else {
            writeInt(1)
            financing?.writeToParcel(this, flags)
        }
        writeSerializable(entryIntoService)
        if (isFirstHand == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (isFirstHand == true) 1 else 0)
        }
        // This must stay the last write, matching the final readString in createFromParcel.
        writeString(vehicleNumber)

    }

    class Creator : Parcelable.Creator<OfferDBModel> {
        /**
         * Each argument consumes the parcel in writing order. For example, tags with two entries
         * reads flag 1, count 2, then two TagDBModel bodies, and a misplaced read shifts every
         * later field.
         */
        override fun createFromParcel(source: Parcel): OfferDBModel = OfferDBModel(
            source.readInt(),
            source.readSerializable() as Date?,
            source.readSerializable() as Date?,
            source.readString(),
            source.readString(),
            if (source.readInt() != 0) VehicleDBModel.CREATOR.createFromParcel(source) else null,
            if (source.readInt() != 0) {
                // element count followed by the elements themselves
                val size = source.readInt()
                // The list is presized to the element count read just before it, then filled by
                // the same number of nested reads.
                ArrayList<VehicleVariantDBModel>(size).apply {
                    repeat(size) { add(VehicleVariantDBModel.CREATOR.createFromParcel(source)) }
                }
            } else null,
            if (source.readInt() != 0) OfferAvailabilityType.valueOf(source.readString()!!) else null,
            if (source.readInt() != 0) {
                // Same count-then-elements layout as the variant list above.
                val size = source.readInt()
                ArrayList<TagDBModel>(size).apply {
                    repeat(size) { add(TagDBModel.CREATOR.createFromParcel(source)) }
                }
            } else null,
            if (source.readInt() != 0) PriceDBModel.CREATOR.createFromParcel(source) else null,
            if (source.readInt() != 0) OfferOptionsDBModel.CREATOR.createFromParcel(source) else null,
            source.readString(),
            if (source.readInt() != 0) OfferWarrantyDBModel.CREATOR.createFromParcel(source) else null,
            if (source.readInt() != 0) source.readInt() != 0 else null,
            if (source.readInt() != 0) source.readInt() else null,
            if (source.readInt() != 0) source.readInt() else null,
            source.readSerializable() as Date?,
            if (source.readInt() != 0) source.readInt() != 0 else null,
            if (source.readInt() != 0) source.readInt() != 0 else null,
            if (source.readInt() != 0) OfferFinancingDBModel.CREATOR.createFromParcel(source) else null,
            source.readSerializable() as Date?,
            if (source.readInt() != 0) source.readInt() != 0 else null,
            source.readString()
        )

        /**
         * Supplies the typed array the framework uses when unparceling arrays of offers.
         */
        override fun newArray(size: Int): Array<OfferDBModel?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field on the class, which is where Android looks for a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<OfferDBModel> = Creator()
    }
}
