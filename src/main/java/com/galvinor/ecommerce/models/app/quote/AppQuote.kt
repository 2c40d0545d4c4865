/*
 * Quote model passed between screens as JSON through JsonParcelable. Gson writes the Date fields
 * as text and parses them back. The nested Vehicle holds the car's details as the quote shows
 * them.
 */
package com.galvinor.ecommerce.models.app.quote

import com.galvinor.ecommerce.models.app.common.AppProtection
import com.galvinor.ecommerce.models.app.common.JsonParcelable
import java.util.Date

/** A quote of a vehicle: its total price with the protection pack, valid until its expiration date. */
data class AppQuote(
    val id: String,
    val number: String,
    val offerId: String,
    val vehicleId: String,
    val protection: AppProtection,
    val price: Double,
    val expirationDate: Date,
    val pdfUrl: String,
    val vehicle: Vehicle
) : JsonParcelable {
    data class Vehicle(
        val brand: String,
        val model: String,
        val engine: String,
        val finish: String,
        val isSecondHand: Boolean,
        val mileage: Int,
        val year: Int,
        val isLoaOnly: Boolean,
        val thumbUrl: String?,
        val isReserved: Boolean,
        val bookingDate: Date?,
        val availability: Availability
    ) {
        /**
         * Each availability carries its French label.
         */
        enum class Availability(val value: String) { AVAILABLE("Disponible"), BOOKED("Réservé"), ARRIVING("En arrivage") }
    }

    companion object {
        @JvmField
        val CREATOR = JsonParcelable.creator<AppQuote>()
    }
}
