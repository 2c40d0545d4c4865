package com.galvinor.ecommerce.models.ws.valuation

import com.galvinor.ecommerce.models.app.valuation.AppValuation

/** A valuation as the shop's web service takes it and answers it: waiting, accepted with a price, or refused. */
data class WSValuation(
    val id: String? = null,
    val plate: String? = null,
    val mobileAppUuid: String? = null,
    val vehicle: AppValuation.Vehicle? = null,
    val customer: AppValuation.Customer? = null,
    val status: String? = null,
    val price: Double? = null,
    val refusalReasons: List<Int>? = null
) {
    companion object {
        const val ACCEPTED = "ACCEPTED"
        const val REFUSED = "REFUSED"
    }
}

/** A picture or document of the vehicle on the web service; its url once uploaded. */
data class WSVehicleFile(
    val id: String? = null,
    val type: Int? = null,
    val name: String? = null,
    val fileUrl: String? = null
)
