/*
 * Reads the customer of the valuation stored on the device, with no network call.
 */
package com.galvinor.ecommerce.usecases.valuation

import com.galvinor.ecommerce.models.app.valuation.AppValuation
import com.galvinor.ecommerce.repositories.valuation.ValuationDataRepository
import com.galvinor.ecommerce.usecases.base.BaseSuspendUseCase
import com.galvinor.ecommerce.usecases.base.UseCaseParameters

/** The customer the valuation in progress was made for. */
class GetValuationCustomerUseCase(private val valuationDataRepository: ValuationDataRepository) :
    BaseSuspendUseCase<AppValuation.Customer, UseCaseParameters>() {

    /**
     * A missing valuation and a valuation without a customer both throw the same
     * NullPointerException, which execute turns into Result.failure. The parameters are never
     * read, so any UseCaseParameters, such as NoParams, will do.
     */
    override suspend fun run(params: UseCaseParameters) = valuationDataRepository.getValuation()?.customer
        ?: throw NullPointerException("GetValuationCustomerUseCase: no valuation customer")
}
