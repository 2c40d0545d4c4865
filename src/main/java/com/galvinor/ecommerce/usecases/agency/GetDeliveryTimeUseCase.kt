/*
 * Finds the delivery delay of one agency for one vehicle. It reads the same vehicle response the
 * agency list comes from and picks the matching agency. A missing agency is raised as a not-found
 * network error, so callers can handle it like a failed request.
 */
package com.galvinor.ecommerce.usecases.agency

import com.galvinor.ecommerce.core.ws.exceptions.NetworkException
import com.galvinor.ecommerce.models.app.common.AppValue
import com.galvinor.ecommerce.models.app.offer.AppDeliveryAgencies
import com.galvinor.ecommerce.models.ws.offer.ws.toAppDeliveryAgencies
import com.galvinor.ecommerce.repositories.offer.OfferNetworkRepository
import com.galvinor.ecommerce.usecases.base.BaseSuspendUseCase
import com.galvinor.ecommerce.usecases.base.UseCaseParameters
import java.net.HttpURLConnection

/** How long delivering a vehicle to an agency takes; an agency that does not deliver it is a 404. */
class GetDeliveryTimeUseCase(private val offerNetworkRepository: OfferNetworkRepository) :
    BaseSuspendUseCase<AppValue<Int, AppDeliveryAgencies.DeliveryDelayUnit>, GetDeliveryTimeUseCase.Params>() {

    /**
     * The first agency whose id equals agencyId is used, and any later duplicate is ignored. If no
     * agency matches, the elvis throws a NetworkException with code 404, and execute hands it back
     * as Result.failure.
     */
    override suspend fun run(params: Params) =
        offerNetworkRepository.getVehicle(params.offerId, params.vehicleId).toAppDeliveryAgencies().agencies
            .firstOrNull { it.agency.id == params.agencyId }?.delay ?: throw NetworkException(HttpURLConnection.HTTP_NOT_FOUND)

    data class Params(val agencyId: String, val offerId: String, val vehicleId: String) : UseCaseParameters
}
