/*
 * Pictures and an optional 360° view URL of a vehicle. Only Picture itself parcels, as JSON.
 */
package com.galvinor.ecommerce.models.app.offer

import com.galvinor.ecommerce.models.app.common.JsonParcelable

data class AppVehicleMedia(val pictures: List<Picture>, val url360: String?) {
    data class Picture(val url: String) : JsonParcelable {
        companion object {
            @JvmField
            val CREATOR = JsonParcelable.creator<Picture>()
        }
    }
}
