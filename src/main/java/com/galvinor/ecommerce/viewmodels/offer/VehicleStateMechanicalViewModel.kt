/*
 * Downloads a vehicle document from a URL to a destination path and returns any failure in a
 * Result.
 */
package com.galvinor.ecommerce.viewmodels.offer

import androidx.lifecycle.ViewModel
import com.galvinor.ecommerce.repositories.offer.OfferNetworkRepository

class VehicleStateMechanicalViewModel(private val offerNetworkRepository: OfferNetworkRepository) : ViewModel() {
    suspend fun downloadDocument(url: String, destinationPath: String) =
        runCatching { offerNetworkRepository.download(url, destinationPath) }
}
