/*
 * Reports whether the local alert store holds an alert for the given offer id. Any non-null lookup
 * result counts as true, and no network call is made.
 */
package com.galvinor.ecommerce.usecases.vehiclealert

import com.galvinor.ecommerce.usecases.base.BaseSuspendUseCase
import com.galvinor.ecommerce.usecases.base.UseCaseParameters
import unnamed.VehicleAlertDataRepository

class HasVehicleAlertUseCase(
    private val vehicleAlertDataRepository: VehicleAlertDataRepository
) : BaseSuspendUseCase<Boolean, HasVehicleAlertUseCase.Parameters>() {

    override suspend fun run(parameters: Parameters): Boolean {
        return vehicleAlertDataRepository.findVehicleAlert(parameters.offerId) != null
    }

    data class Parameters(
        val offerId: String
    ) : UseCaseParameters
}
