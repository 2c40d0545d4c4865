/*
 * Agency as the web service returns it, with all fields optional so partial data still builds.
 * toAgencyDetails maps it to AgencyDetails.
 */
package com.galvinor.ecommerce.models.ws.appointment

import unnamed.AgencyDetails

/** An agency as the shop's web service gives it, with its advisor. */
data class WSAgency(
    val id: String? = null,
    val name: String? = null,
    val street: String? = null,
    val zipCode: String? = null,
    val city: String? = null,
    val phone: String? = null,
    val photoUrl: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val advisor: Advisor? = null
) {
    data class Advisor(val firstName: String? = null, val lastName: String? = null, val photoUrl: String? = null)
}

/**
 * Coordinates always go into a Location, even when both are null. The contact is null when there
 * is no advisor.
 */
fun WSAgency.toAgencyDetails() = AgencyDetails(
    id,
    name,
    street,
    zipCode,
    city,
    phone,
    photoUrl,
    AgencyDetails.Location(latitude, longitude),
    advisor?.let { AgencyDetails.Contact(it.firstName, it.lastName, it.photoUrl) }
)
