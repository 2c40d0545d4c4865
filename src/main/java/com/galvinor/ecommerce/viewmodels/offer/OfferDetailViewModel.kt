/*
 * Loads an offer and the key points of one of its vehicles from the offer repository, each
 * converted to its app model and wrapped in a Result.
 */
package com.galvinor.ecommerce.viewmodels.offer

import androidx.lifecycle.ViewModel
import com.galvinor.ecommerce.models.ws.offer.ws.toAppOffer
import com.galvinor.ecommerce.models.ws.offer.ws.toAppVehicleKeyPoints
import com.galvinor.ecommerce.repositories.offer.OfferNetworkRepository

class OfferDetailViewModel(private val offerNetworkRepository: OfferNetworkRepository) : ViewModel() {
    suspend fun getOffer(offerId: String) = runCatching { offerNetworkRepository.getOffer(offerId).toAppOffer() }

    /**
     * This makes its own vehicle request, separate from getOffer.
     */
    suspend fun loadVehicleDetails(offerId: String, vehicleId: String) =
        runCatching { offerNetworkRepository.getVehicle(offerId, vehicleId).toAppVehicleKeyPoints() }
}
