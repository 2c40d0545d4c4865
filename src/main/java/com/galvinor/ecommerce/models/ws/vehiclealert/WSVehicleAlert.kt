package com.galvinor.ecommerce.models.ws.vehiclealert

/** The customer's availability alerts as the shop's web service sends them: pages of `items`, each with its vehicles. */
data class WSVehicleAlerts(val items: Items? = null) {
    data class Items(val vehicles: List<WSVehicleAlert?>? = null)
}

data class WSVehicleAlert(val id: String? = null, val offerId: String? = null, val brand: String? = null, val model: String? = null)
