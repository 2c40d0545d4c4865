/*
 * Fetches an offer's delivery agencies for a vehicle and publishes them in LiveData.
 * loadDeliveryAgencies requests the agencies, then the delivery time of the cheapest one, and only
 * then sets the list. The two suspend getters return raw Results without touching LiveData.
 */
package com.galvinor.ecommerce.viewmodels.offer

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galvinor.ecommerce.models.app.common.AppValue
import com.galvinor.ecommerce.models.app.offer.AppDeliveryAgencies
import com.galvinor.ecommerce.usecases.agency.GetDeliveryAgenciesUseCase
import com.galvinor.ecommerce.usecases.agency.GetDeliveryTimeUseCase

class ServiceDeliveryViewModel(
    private val getDeliveryAgenciesUseCase: GetDeliveryAgenciesUseCase,
    private val getDeliveryTimeUseCase: GetDeliveryTimeUseCase,
) : ViewModel() {
    val deliveryAgencies = MutableLiveData<Result<AppDeliveryAgencies>>()

    /** The delay of the cheapest agency, the one the delivery header tells. */
    val deliveryTime = MutableLiveData<AppValue<Int, AppDeliveryAgencies.DeliveryDelayUnit>>()

    suspend fun loadDeliveryAgencies(offerId: String, vehicleId: String) {
        val agencies = getDeliveryAgencies(offerId, vehicleId)
        // No time request is made when the agency call failed or the list is null or empty, and
        // deliveryTime then keeps its previous value. On equal prices the first agency wins, e.g.
        // prices 12, 8, 8 pick the second entry.
        agencies.getOrNull()?.agencies?.minByOrNull { it.price }?.let { cheapest ->
            getDeliveryTime(cheapest.agency.id, offerId, vehicleId).onSuccess { deliveryTime.value = it }
        }
        // Set after the time lookup, so observers of this value see deliveryTime already updated
        // when that lookup succeeded. LiveData.value must be set on the main thread.
        deliveryAgencies.value = agencies
    }

    suspend fun getDeliveryAgencies(offerId: String, vehicleId: String): Result<AppDeliveryAgencies> =
        getDeliveryAgenciesUseCase.execute(GetDeliveryAgenciesUseCase.Params(offerId, vehicleId))

    suspend fun getDeliveryTime(agencyId: String, offerId: String, vehicleId: String): Result<AppValue<Int, AppDeliveryAgencies.DeliveryDelayUnit>> =
        getDeliveryTimeUseCase.execute(GetDeliveryTimeUseCase.Params(agencyId, offerId, vehicleId))
}
