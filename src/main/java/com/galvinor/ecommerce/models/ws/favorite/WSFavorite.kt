package com.galvinor.ecommerce.models.ws.favorite

import com.galvinor.ecommerce.models.ws.offer.ws.WSOffer

/** An offer the customer keeps as a favourite. */
data class WSFavorite(val offer: WSOffer? = null)
