package com.galvinor.ecommerce.models.app.vehiclealert

import com.galvinor.ecommerce.models.app.common.JsonParcelable

/** An alert on an offer's vehicle becoming available; shown in lists as its vehicle. */
data class AppVehicleAlert(val id: String, val offerId: String, val vehicle: String) : JsonParcelable {
    override fun toString() = vehicle

    companion object {
        @JvmField
        val CREATOR = JsonParcelable.creator<AppVehicleAlert>()
    }
}
