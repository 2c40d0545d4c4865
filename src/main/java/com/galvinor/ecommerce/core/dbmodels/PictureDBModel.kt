/*
 * Holds one picture's local record (timestamps, owner, file name, upload state, remote id and URL,
 * type, error and document name) and flattens it into a Parcel so it can pass between Android
 * components. writeToParcel and CREATOR.createFromParcel must handle the fields in exactly the
 * same order. Each nullable enum-like field is stored as an int flag, 0 for null and 1 for
 * present, followed by its constant name only when present.
 */
package com.galvinor.ecommerce.core.dbmodels

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class PictureDBModel(
    override var createdAt: Date? = null,
    override var updatedAt: Date? = null,
    override var userId: String? = null,
    override val modelVersionNumber: Int = 1,
    var fileName: String? = null,
    var sendingStatus: PictureSendingStatusDBModel? = null,
    var remoteId: String? = null,
    var remoteUrl: String? = null,
    var type: PictureTypeDBModel? = null,
    var errorType: TchekErrorDBModel? = null,
    var documentName: String? = null
) : BaseDBModel, Parcelable {

    override fun describeContents(): Int = 0
    /**
     * The order of writes is the parcel format: adding, removing or reordering one write without
     * the same change in createFromParcel shifts every later read onto the wrong field. Dates go
     * through writeSerializable, and strings are written directly because writeString accepts
     * null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(createdAt)
        out.writeSerializable(updatedAt)
        out.writeString(userId)
        out.writeInt(modelVersionNumber)
        out.writeString(fileName)
        if (sendingStatus == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(sendingStatus!!.name)
        }
        out.writeString(remoteId)
        out.writeString(remoteUrl)
        if (type == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(type!!.name)
        }
        if (errorType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(errorType!!.name)
        }
        out.writeString(documentName)
    }

    companion object CREATOR : Parcelable.Creator<PictureDBModel> {
        /**
         * Names are turned back into constants with valueOf. If a name was written before a
         * constant was renamed or removed, valueOf throws IllegalArgumentException instead of
         * returning null.
         */
        override fun createFromParcel(parcel: Parcel): PictureDBModel {
            return PictureDBModel(
                createdAt = parcel.readSerializable() as Date?,
                updatedAt = parcel.readSerializable() as Date?,
                userId = parcel.readString(),
                modelVersionNumber = parcel.readInt(),
                fileName = parcel.readString(),
                sendingStatus = if (parcel.readInt() == 0) null else PictureSendingStatusDBModel.valueOf(parcel.readString()!!),
                remoteId = parcel.readString(),
                remoteUrl = parcel.readString(),
                type = if (parcel.readInt() == 0) null else PictureTypeDBModel.valueOf(parcel.readString()!!),
                errorType = if (parcel.readInt() == 0) null else TchekErrorDBModel.valueOf(parcel.readString()!!),
                documentName = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PictureDBModel?> {
            return arrayOfNulls(size)
        }
    }
}
