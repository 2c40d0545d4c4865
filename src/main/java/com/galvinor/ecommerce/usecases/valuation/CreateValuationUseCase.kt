/*
 * Creates a valuation for the given plate, with a freshly generated random UUID string as its
 * second value, and passes it to updateValuation. Nothing is returned.
 */
package com.galvinor.ecommerce.usecases.valuation

import com.galvinor.ecommerce.models.app.valuation.AppValuation
import com.galvinor.ecommerce.usecases.base.BaseSuspendUseCase
import com.galvinor.ecommerce.usecases.base.UseCaseParameters
import com.galvinor.ecommerce.repositories.valuation.ValuationDataRepository
import java.util.UUID

class CreateValuationUseCase(
    val valuationDataRepository: ValuationDataRepository
) : BaseSuspendUseCase<Unit, CreateValuationUseCase.Parameters>() {

    override suspend fun run(parameters: Parameters) {
        // Each call generates a new UUID, so two calls with the same plate build different
        // valuations.
        val valuation = AppValuation(parameters.plate, UUID.randomUUID().toString())
        valuationDataRepository.updateValuation(valuation)
    }

    data class Parameters(val plate: String) : UseCaseParameters
}
