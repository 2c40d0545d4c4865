package com.galvinor.ecommerce.viewmodels.offer

import androidx.lifecycle.ViewModel
import com.galvinor.ecommerce.models.app.common.AppValue
import com.galvinor.ecommerce.models.app.offer.AppDeliveryAgencies
import com.galvinor.ecommerce.usecases.agency.GetDeliveryAgenciesUseCase
import com.galvinor.ecommerce.usecases.agency.GetDeliveryTimeUseCase

class ServiceDeliveryViewModel(
    private val getDeliveryAgenciesUseCase: GetDeliveryAgenciesUseCase,
    private val getDeliveryTimeUseCase: GetDeliveryTimeUseCase,
) : ViewModel() {
    suspend fun getDeliveryAgencies(postalCode: String, city: String?): Result<AppDeliveryAgencies> =
        getDeliveryAgenciesUseCase.execute(GetDeliveryAgenciesUseCase.Params(postalCode, city))

    suspend fun getDeliveryTime(agencyId: String, postalCode: String, city: String?): Result<AppValue<Int, AppDeliveryAgencies.DeliveryDelayUnit>> =
        getDeliveryTimeUseCase.execute(GetDeliveryTimeUseCase.Params(agencyId, postalCode, city))
}
