/*
 * Makes a model Parcelable by writing it into the parcel as one Gson JSON string and reading it
 * back with Gson into the concrete class, so no class needs a hand-kept field order.
 */
package com.galvinor.ecommerce.models.app.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/** A model parcelled as its JSON; each class gives `@JvmField val CREATOR = JsonParcelable.creator<X>()`. */
interface JsonParcelable : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    companion object {
        // Each implementing class stores this in its own static CREATOR. The reified T tells Gson
        // which class to build.
        inline fun <reified T> creator() = object : Parcelable.Creator<T> {
            override fun createFromParcel(source: Parcel): T = Gson().fromJson(source.readString(), T::class.java)

            override fun newArray(size: Int) = arrayOfNulls<T>(size)
        }
    }
}
