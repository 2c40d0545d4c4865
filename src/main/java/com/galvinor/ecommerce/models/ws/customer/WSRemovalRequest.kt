package com.galvinor.ecommerce.models.ws.customer

/** Asks the shop to remove the account of [email]. */
data class WSRemovalRequest(val email: String)
