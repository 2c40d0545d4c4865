package com.galvinor.ecommerce.models.ws.appointment

/** An appointment as the shop's web service gives it; `startAt` is the agency's local time, `yyyy-MM-dd'T'HH:mm`. */
data class WSAppointment(
    val id: String? = null,
    val agencyId: String? = null,
    val customerId: String? = null,
    val type: String? = null,
    val startAt: String? = null
)
