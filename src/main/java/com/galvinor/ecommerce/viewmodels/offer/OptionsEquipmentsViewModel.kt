/*
 * Fetches one vehicle once and builds both its options and its equipments from that single
 * response. They come back as a Pair inside a Result.
 */
package com.galvinor.ecommerce.viewmodels.offer

import androidx.lifecycle.ViewModel
import com.galvinor.ecommerce.models.ws.offer.ws.toAppVehicleEquipments
import com.galvinor.ecommerce.models.ws.offer.ws.toAppVehicleOptions
import com.galvinor.ecommerce.repositories.offer.OfferNetworkRepository

class OptionsEquipmentsViewModel(private val offerNetworkRepository: OfferNetworkRepository) : ViewModel() {
    suspend fun getOptionsAndEquipments(offerId: String, vehicleId: String) = runCatching {
        offerNetworkRepository.getVehicle(offerId, vehicleId).let { it.toAppVehicleOptions() to it.toAppVehicleEquipments() }
    }
}
