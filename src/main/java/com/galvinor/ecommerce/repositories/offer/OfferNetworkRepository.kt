package com.galvinor.ecommerce.repositories.offer

import com.galvinor.ecommerce.core.ws.services.OfferService
import com.galvinor.ecommerce.core.ws.webServiceCall
import com.galvinor.ecommerce.models.ws.offer.ws.WSSearchQuery

class OfferNetworkRepository(private val service: OfferService) {

    suspend fun getOffers(query: WSSearchQuery) = webServiceCall { service.getOffers(query) }

    suspend fun getOfferCount() = webServiceCall { service.getOfferCount() }

    suspend fun getFacets() = webServiceCall { service.getFacets() }

    suspend fun getAutoSuggestions(term: String) = webServiceCall { service.getAutoSuggestions(term) }

    /** An unknown offer is a NetworkException with code 404. */
    suspend fun getOffer(offerId: String) = webServiceCall { service.getOffer(offerId) }
}
