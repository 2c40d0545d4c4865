package com.galvinor.ecommerce.repositories.offer

import com.galvinor.ecommerce.core.ws.services.OfferService
import com.galvinor.ecommerce.core.ws.webServiceCall
import com.galvinor.ecommerce.core.ws.exceptions.NetworkException
import com.galvinor.ecommerce.models.ws.offer.ws.WSSearchQuery
import com.galvinor.ecommerce.models.ws.quote.WSQuoteRequest
import java.io.File
import java.net.HttpURLConnection

class OfferNetworkRepository(private val service: OfferService) {

    suspend fun getOffers(query: WSSearchQuery) = webServiceCall { service.getOffers(query) }

    suspend fun getOfferCount() = webServiceCall { service.getOfferCount() }

    suspend fun getFacets() = webServiceCall { service.getFacets() }

    suspend fun getAutoSuggestions(term: String) = webServiceCall { service.getAutoSuggestions(term) }

    /** An unknown offer is a NetworkException with code 404. */
    suspend fun getOffer(offerId: String) = webServiceCall { service.getOffer(offerId) }

    /** The vehicle [vehicleId] of the offer; one the offer does not hold is a NetworkException with code 404. */
    suspend fun getVehicle(offerId: String, vehicleId: String) = getOffer(offerId).vehicles?.firstOrNull { it.id == vehicleId }
        ?: throw NetworkException(HttpURLConnection.HTTP_NOT_FOUND)

    /** Saves the file at [url] (relative to the service's address) as [path]. */
    suspend fun download(url: String, path: String) = webServiceCall {
        service.download(url).byteStream().use { input -> File(path).outputStream().use { input.copyTo(it) } }
    }

    suspend fun createQuote(token: String?, request: WSQuoteRequest) = webServiceCall { service.createQuote(token, request) }
}
