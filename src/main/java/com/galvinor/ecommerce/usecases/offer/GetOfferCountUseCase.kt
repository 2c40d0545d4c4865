/*
 * Fetches the offer count from the offer repository and wraps it in the app model.
 */
package com.galvinor.ecommerce.usecases.offer

import com.galvinor.ecommerce.models.app.offer.AppOfferCount
import com.galvinor.ecommerce.repositories.offer.OfferNetworkRepository
import com.galvinor.ecommerce.usecases.base.BaseSuspendUseCase
import com.galvinor.ecommerce.usecases.base.NoParams

/** The number of offers the home screen shows. */
class GetOfferCountUseCase(private val offerNetworkRepository: OfferNetworkRepository) :
    BaseSuspendUseCase<AppOfferCount, NoParams>() {

    /**
     * Only the count field of the response is kept, and the rest of it is dropped.
     */
    override suspend fun run(params: NoParams) = AppOfferCount(offerNetworkRepository.getOfferCount().count)
}
