/*
 * Fetches one vehicle and converts it to its condition model, returning any failure in a Result.
 */
package com.galvinor.ecommerce.viewmodels.offer

import androidx.lifecycle.ViewModel
import com.galvinor.ecommerce.models.ws.offer.ws.toAppVehicleCondition
import com.galvinor.ecommerce.repositories.offer.OfferNetworkRepository

class VehicleStatePagerViewModel(private val offerNetworkRepository: OfferNetworkRepository) : ViewModel() {
    suspend fun getVehicleCondition(offerId: String, vehicleId: String) =
        runCatching { offerNetworkRepository.getVehicle(offerId, vehicleId).toAppVehicleCondition() }
}
