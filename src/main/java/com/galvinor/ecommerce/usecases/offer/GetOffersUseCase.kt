/*
 * Converts the app search query to its web-service form, fetches the matching offers and converts
 * each one to the app model. An offer that fails to convert is logged and skipped, so one bad
 * offer does not fail the whole search.
 */
package com.galvinor.ecommerce.usecases.offer

import com.galvinor.ecommerce.models.app.offer.AppOffer
import com.galvinor.ecommerce.models.ws.offer.ws.toAppOffer
import com.galvinor.ecommerce.models.ws.offer.ws.toWSSearchQuery
import com.galvinor.ecommerce.repositories.offer.OfferNetworkRepository
import com.galvinor.ecommerce.usecases.base.BaseSuspendUseCase
import com.galvinor.ecommerce.usecases.base.UseCaseParameters
import unnamed.ConverterLogger
import unnamed.OffersResult
import unnamed.SearchQuery

/** The offers of a search, in the order asked; an offer the app cannot read is reported and left out. */
class GetOffersUseCase(
    private val offerNetworkRepository: OfferNetworkRepository,
    private val converterLogger: ConverterLogger
) : BaseSuspendUseCase<OffersResult, GetOffersUseCase.Params>() {

    override suspend fun run(params: Params): OffersResult {
        val response = offerNetworkRepository.getOffers(params.searchQuery.toWSSearchQuery())
        val offers = ArrayList<AppOffer>()
        // A null offers list is treated as empty, which gives an empty result and not a failure.
        for (offer in response.offers.orEmpty()) {
            try {
                offers.add(offer.toAppOffer())
            } catch (e: Exception) {
                // The exception is logged under the ws_offer_to_app_offer key with the offer id,
                // and the loop goes on to the next offer.
                converterLogger.logger.logException(e, "ws_offer_to_app_offer", mapOf("offer_id" to offer.id))
            }
        }
        // The server's total is preferred. Without it, the count falls back to the offers
        // converted here: for example, 10 returned with 2 failing gives 8.
        return OffersResult(response.count ?: offers.size, offers)
    }

    data class Params(val searchQuery: SearchQuery) : UseCaseParameters
}
