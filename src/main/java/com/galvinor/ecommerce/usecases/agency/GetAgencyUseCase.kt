/*
 * Fetches one agency's details by its id through the appointment repository, as the run step of
 * BaseSuspendUseCase.
 */
package com.galvinor.ecommerce.usecases.agency

import com.galvinor.ecommerce.usecases.base.BaseSuspendUseCase
import com.galvinor.ecommerce.usecases.base.UseCaseParameters
import unnamed.AgencyDetails
import unnamed.AppointmentNetworkRepository

class GetAgencyUseCase(private val appointmentNetworkRepository: AppointmentNetworkRepository) :
    BaseSuspendUseCase<AgencyDetails, GetAgencyUseCase.Request>() {

    class Request(val agencyId: String) : UseCaseParameters

    /**
     * Returns the repository's answer as it comes, and any failure propagates.
     */
    override suspend fun run(params: Request) = appointmentNetworkRepository.getAgency(params.agencyId)
}
