package com.galvinor.ecommerce.models.ws.searchalert

/** The customer's search alerts. */
data class WSSearchAlerts(val items: List<WSCreateSearchAlert>? = null)
