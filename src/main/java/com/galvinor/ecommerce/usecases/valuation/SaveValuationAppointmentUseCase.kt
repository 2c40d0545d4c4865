/*
 * Records an appointment on the stored valuation: run loads the current valuation, sets its
 * appointment id, marks the appointment step as validated and then writes it back to the
 * repository.
 */
package com.galvinor.ecommerce.usecases.valuation

import com.galvinor.ecommerce.repositories.valuation.ValuationDataRepository
import com.galvinor.ecommerce.models.app.valuation.AppValuation
import com.galvinor.ecommerce.usecases.base.BaseSuspendUseCase
import com.galvinor.ecommerce.usecases.base.UseCaseParameters as UseCaseParams

class SaveValuationAppointmentUseCase(
        private val valuationDataRepository: ValuationDataRepository
) : BaseSuspendUseCase<Unit, SaveValuationAppointmentUseCase.AppointmentRequest>() {

    class AppointmentRequest(val appointmentId: String) : UseCaseParams

    override suspend fun run(params: AppointmentRequest) {
        // Throws NullPointerException when the repository holds no valuation, so a valuation must
        // be saved before this use case runs.
        val valuation =
                valuationDataRepository.getValuation()
                        ?: throw NullPointerException(
                                "SaveValuationAppointmentUseCase: valuation is null"
                        )

        valuation.appointmentId = params.appointmentId
        valuation.validatedStep = AppValuation.Step.APPOINTMENT

        // The update is passed the same object that was modified above.
        valuationDataRepository.updateValuation(valuation)
    }
}
