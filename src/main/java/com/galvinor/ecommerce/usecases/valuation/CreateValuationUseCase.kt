package com.galvinor.ecommerce.usecases.valuation

import com.galvinor.ecommerce.models.app.valuation.AppValuation
import com.galvinor.ecommerce.usecases.base.BaseSuspendUseCase
import unnamed.UseCaseParameters
import unnamed.ValuationDataRepository
import java.util.UUID

class CreateValuationUseCase(
    val valuationDataRepository: ValuationDataRepository
) : BaseSuspendUseCase<Unit, CreateValuationUseCase.Parameters>() {

    override suspend fun run(parameters: Parameters) {
        val valuation = AppValuation(parameters.plate, UUID.randomUUID().toString())
        valuationDataRepository.create(valuation)
    }

    data class Parameters(val plate: String) : UseCaseParameters
}
