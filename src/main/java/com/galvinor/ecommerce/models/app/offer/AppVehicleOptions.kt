/*
 * Paid options of a vehicle, each a label with a Price, parcelled as one JSON string.
 */
package com.galvinor.ecommerce.models.app.offer

import com.galvinor.ecommerce.models.app.common.JsonParcelable
import com.galvinor.ecommerce.models.app.offer.AppVehiclePrices.Price

data class AppVehicleOptions(val options: List<Option>) : JsonParcelable {
    data class Option(val label: String, val price: Price)

    companion object {
        @JvmField
        val CREATOR = JsonParcelable.creator<AppVehicleOptions>()
    }
}
