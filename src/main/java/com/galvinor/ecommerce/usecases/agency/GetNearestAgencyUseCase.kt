/*
 * Asks the appointment repository for the agencies at a location and returns the first one, so
 * "nearest" depends on the order the repository gives.
 */
package com.galvinor.ecommerce.usecases.agency

import com.galvinor.ecommerce.usecases.base.BaseSuspendUseCase
import com.galvinor.ecommerce.usecases.base.UseCaseParameters
import unnamed.AgencyDetails
import unnamed.AppointmentNetworkRepository

/** The agency nearest a location (a zip code); none is a NoSuchElementException. */
class GetNearestAgencyUseCase(private val appointmentNetworkRepository: AppointmentNetworkRepository) :
    BaseSuspendUseCase<AgencyDetails, GetNearestAgencyUseCase.Request>() {

    class Request(val location: String) : UseCaseParameters

    /**
     * On an empty list, first() throws NoSuchElementException, and execute turns it into
     * Result.failure.
     */
    override suspend fun run(params: Request) = appointmentNetworkRepository.getAgencies(params.location).first()
}
