/*
 * Protection options, each with a key string and a Price. Parcelling writes the constant's name
 * and reads it back through valueOf, while getProtectionFromKey maps a stored value string to a
 * constant.
 */
package com.galvinor.ecommerce.models.app.common

import android.os.Parcel
import android.os.Parcelable
import com.galvinor.ecommerce.models.app.offer.AppVehiclePrices.Price

enum class AppProtection(val value: String, val price: Price) : Parcelable {
    NO_PROTECTION("Pas proposé", Price(0.0, AppPriceUnit.EUR)),
    ENGRAVING("98", Price(98.0, AppPriceUnit.EUR)),
    PROTECTION_PLUS("168", Price(168.0, AppPriceUnit.EUR));

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppProtection> = object : Parcelable.Creator<AppProtection> {
            override fun createFromParcel(source: Parcel): AppProtection {
                // Throws if the string is null or is not a constant name, so renaming a constant
                // breaks previously written parcels.
                return AppProtection.valueOf(source.readString()!!)
            }

            override fun newArray(size: Int): Array<AppProtection?> {
                return arrayOfNulls(size)
            }
        }
        /**
         * Matches on value, not name: "98" gives ENGRAVING, and a null or unknown key falls back
         * to NO_PROTECTION.
         */
        fun getProtectionFromKey(key : String?) : AppProtection{
            AppProtection.values().forEach {
                if(it.value == key){
                    return it
                }
            }
            return AppProtection.NO_PROTECTION
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }
}
