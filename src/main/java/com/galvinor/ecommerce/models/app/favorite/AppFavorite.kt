package com.galvinor.ecommerce.models.app.favorite

import com.galvinor.ecommerce.models.app.common.JsonParcelable

/** An offer the customer keeps as a favourite: its vehicle as the list shows it. */
data class AppFavorite(val offerId: String, val brand: String, val model: String, val engine: String, val price: Double) : JsonParcelable {
    companion object {
        @JvmField
        val CREATOR = JsonParcelable.creator<AppFavorite>()
    }
}
