/*
 * Holds a customer record that is stored through Firestore's object mapping and passed between
 * Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must handle the
 * fields in exactly the same order. The nullable enum and the nullable Boolean each write a
 * presence flag before their value.
 */
package com.galvinor.ecommerce.core.dbmodels

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import com.google.firebase.firestore.Exclude

/**
 * Defaults on every parameter give a no-argument constructor for Firestore mapping. The Exclude
 * annotations keep password and accountExists out of stored documents, though both are still
 * written to the Parcel.
 */
data class CustomerDBModel(
        override val modelVersionNumber: Int = 1,
        override var createdAt: Date? = null,
        override var updatedAt: Date? = null,
        override var userId: String? = null,
        var remoteId: String? = null,
        var email: String? = null,
        var civility: CivilityDBModel? = null,
        var firstName: String? = null,
        var lastName: String? = null,
        var mobileDeviceToken: String? = null,
        var zipCode: String? = null,
        var phoneNumber: String? = null,
        var origin: String? = null,
        var address: String? = null,
        var city: String? = null,
        var country: String? = null,
        @get:Exclude @set:Exclude var password: String? = null,
        @get:Exclude @set:Exclude var accountExists: Boolean? = null
) : BaseDBModel, Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CustomerDBModel> {
            // Reads values by position, in the order writeToParcel wrote them, so adding or moving
            // a field means changing both sides together.
            override fun createFromParcel(parcel: Parcel) = CustomerDBModel(
                    parcel.readInt(),
                    parcel.readSerializable() as Date?,
                    parcel.readSerializable() as Date?,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else CivilityDBModel.valueOf(parcel.readString()!!),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<CustomerDBModel?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(modelVersionNumber)
            // Dates go through Serializable, so a null Date comes back as null.
            writeSerializable(createdAt)
            writeSerializable(updatedAt)
            writeString(userId)
            writeString(remoteId)
            writeString(email)
            // A flag of 0 marks null; otherwise 1 is followed by the enum name, which
            // createFromParcel turns back into the constant with valueOf.
            if (civility === null) writeInt(0) else {
                writeInt(1)
                writeString(civility!!.name)
            }
            writeString(firstName)
            writeString(lastName)
            writeString(mobileDeviceToken)
            writeString(zipCode)
            writeString(phoneNumber)
            writeString(origin)
            writeString(address)
            writeString(city)
            writeString(country)
            writeString(password)
            // Three states fit in at most two ints: null writes 0, true writes 1 then 1, and false
            // writes 1 then 0.
            if (accountExists === null) writeInt(0) else {
                writeInt(1)
                writeInt(if (accountExists!!) 1 else 0)
            }
        }
    }
}
