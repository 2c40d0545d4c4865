/*
 * Loads one agency by id for the appointment summary through GetAgencyUseCase, which returns a
 * Result.
 */
package com.galvinor.ecommerce.viewmodels.appointment

import androidx.lifecycle.ViewModel
import com.galvinor.ecommerce.usecases.agency.GetAgencyUseCase

class AppointmentSummaryViewModel(private val getAgencyUseCase: GetAgencyUseCase) : ViewModel() {
    suspend fun loadAgency(agencyId: String) = getAgencyUseCase.execute(GetAgencyUseCase.Request(agencyId))
}
