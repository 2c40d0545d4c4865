package com.galvinor.ecommerce.models.ws.searchalert

import com.galvinor.ecommerce.models.ws.offer.ws.WSSearchQuery

/** A search alert: the offers of [search] are sent to [email] while it is [enabled]; [name] is the customer's, [alertName] the alert's. */
data class WSCreateSearchAlert(
    val id: String? = null,
    val email: String? = null,
    val name: String? = null,
    val alertName: String? = null,
    val search: WSSearchQuery? = null,
    val enabled: Boolean? = null
)
