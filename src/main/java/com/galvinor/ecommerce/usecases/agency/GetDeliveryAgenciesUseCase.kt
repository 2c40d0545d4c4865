/*
 * Fetches one vehicle of an offer and turns that response into its delivery agencies. Callers go
 * through execute, which runs it on the IO dispatcher and returns any exception as a Result
 * failure.
 */
package com.galvinor.ecommerce.usecases.agency

import com.galvinor.ecommerce.models.app.offer.AppDeliveryAgencies
import com.galvinor.ecommerce.models.ws.offer.ws.toAppDeliveryAgencies
import com.galvinor.ecommerce.repositories.offer.OfferNetworkRepository
import com.galvinor.ecommerce.usecases.base.BaseSuspendUseCase
import com.galvinor.ecommerce.usecases.base.UseCaseParameters

/** The agencies a vehicle can be delivered to, each with its price and delay. */
class GetDeliveryAgenciesUseCase(private val offerNetworkRepository: OfferNetworkRepository) :
    BaseSuspendUseCase<AppDeliveryAgencies, GetDeliveryAgenciesUseCase.Params>() {

    /**
     * The use case keeps no cache of its own, so each call asks the repository for the vehicle
     * again.
     */
    override suspend fun run(params: Params) = offerNetworkRepository.getVehicle(params.offerId, params.vehicleId).toAppDeliveryAgencies()

    data class Params(val offerId: String, val vehicleId: String) : UseCaseParameters
}
