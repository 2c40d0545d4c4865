package com.galvinor.ecommerce.models.ws.quote

/** A quote as the shop's web service sends it; dates are in milliseconds since 1970, `availability` as the offer's. */
data class WSQuote(
    val id: String? = null,
    val number: String? = null,
    val offerId: String? = null,
    val vehicleId: String? = null,
    val protection: String? = null,
    val price: Double? = null,
    val expirationDate: Long? = null,
    val pdfUrl: String? = null,
    val vehicle: Vehicle? = null
) {
    data class Vehicle(
        val brand: String? = null,
        val model: String? = null,
        val engine: String? = null,
        val finish: String? = null,
        val secondHand: Boolean? = null,
        val mileage: Int? = null,
        val year: Int? = null,
        val loaOnly: Boolean? = null,
        val thumbUrl: String? = null,
        val reserved: Boolean? = null,
        val bookingDate: Long? = null,
        val availability: String? = null
    )
}

/** Asks for a quote of a vehicle with a protection pack (an AppProtection name). */
data class WSQuoteRequest(val offerId: String, val vehicleId: String, val protection: String)
