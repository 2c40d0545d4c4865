/*
 * Fetches the filter facets from the offer repository for the filters screen.
 */
package com.galvinor.ecommerce.usecases.offer

import com.galvinor.ecommerce.models.ws.search.WSFacets
import com.galvinor.ecommerce.repositories.offer.OfferNetworkRepository
import com.galvinor.ecommerce.usecases.base.BaseSuspendUseCase
import com.galvinor.ecommerce.usecases.base.NoParams

/** The values the filters screen offers for each filter. */
class GetFacetsUseCase(private val offerNetworkRepository: OfferNetworkRepository) : BaseSuspendUseCase<WSFacets, NoParams>() {
    /**
     * The web-service facets are returned as they come, with no conversion to an app model.
     */
    override suspend fun run(params: NoParams) = offerNetworkRepository.getFacets()
}
