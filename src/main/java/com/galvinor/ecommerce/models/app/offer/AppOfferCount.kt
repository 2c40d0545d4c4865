package com.galvinor.ecommerce.models.app.offer

/** How many offers the catalogue holds. */
data class AppOfferCount(val count: Int?)
