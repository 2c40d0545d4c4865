/*
 * Replaces the plate on the stored valuation by reading it from the repository, setting the new
 * plate, and writing that same object back.
 */
package com.galvinor.ecommerce.usecases.valuation

import com.galvinor.ecommerce.repositories.valuation.ValuationDataRepository
import com.galvinor.ecommerce.usecases.base.BaseSuspendUseCase
import com.galvinor.ecommerce.usecases.base.UseCaseParameters

class UpdatePlateUseCase(
    private val repository: ValuationDataRepository
) : BaseSuspendUseCase<Unit, UpdatePlateUseCase.Parameters>() {

    data class Parameters(val plate: String) : UseCaseParameters

    override suspend fun run(parameters: Parameters) {
        // A valuation must already be stored; if none is found this throws instead of creating
        // one.
        val valuation = repository.getValuation()
            ?: throw NullPointerException("UpdatePlateUseCase: valuation is null")
        valuation.plate = parameters.plate
        repository.updateValuation(valuation)
    }
}
