/*
 * Feeds the home screen: the offer count through its use case, the valuation in progress joined
 * with its stored appointment, and the removal of that valuation. The remote config is a public
 * field that the screen reads directly.
 */
package com.galvinor.ecommerce.viewmodels.home

import androidx.lifecycle.ViewModel
import com.galvinor.ecommerce.repositories.remoteconfig.RemoteConfigRepository
import com.galvinor.ecommerce.repositories.valuation.ValuationDataRepository
import com.galvinor.ecommerce.repositories.valuation.ValuationNetworkRepository
import com.galvinor.ecommerce.usecases.base.NoParams
import com.galvinor.ecommerce.usecases.offer.GetOfferCountUseCase
import unnamed.AppointmentDataRepository
import unnamed.HomeValuationState

class HomeViewModel(
    val remoteConfig: RemoteConfigRepository,
    private val getOfferCountUseCase: GetOfferCountUseCase,
    private val valuationDataRepository: ValuationDataRepository,
    private val valuationNetworkRepository: ValuationNetworkRepository,
    private val appointmentDataRepository: AppointmentDataRepository
) : ViewModel() {

    suspend fun fetchOfferCount() = getOfferCountUseCase.execute(NoParams)

    /** The valuation in progress with its appointment; null when none is started. */
    suspend fun getValuation() = runCatching {
        valuationDataRepository.getValuation()?.run {
            // The appointment is looked up by id among all stored appointments. A missing id or no
            // match gives null.
            val appointment = appointmentId?.let { id -> appointmentDataRepository.getAll().firstOrNull { it.id == id } }
            // A missing vehicle, brand or model becomes an empty string.
            HomeValuationState(validatedStep, plate, vehicle?.brand.orEmpty(), vehicle?.model.orEmpty(), price, appointment)
        }
    }

    /** Removes the valuation from the shop, once sent there, then from the device. */
    suspend fun deleteValuation(token: String) = runCatching {
        // The remote delete runs only when the valuation has a remoteId. If it throws, the local
        // delete is skipped and the valuation stays on the device.
        valuationDataRepository.getValuation()?.remoteId?.let { valuationNetworkRepository.deleteValuation(token, it) }
        valuationDataRepository.deleteValuation()
    }
}
