/*
 * Fetches the agencies for a location through the appointment repository; BaseSuspendUseCase calls
 * run with the Request.
 */
package com.galvinor.ecommerce.usecases.agency

import com.galvinor.ecommerce.usecases.base.BaseSuspendUseCase
import com.galvinor.ecommerce.usecases.base.UseCaseParameters
import unnamed.AgencyDetails
import unnamed.AppointmentNetworkRepository

/** The agencies near a location (a zip code), nearest first. */
class GetAgenciesUseCase(private val appointmentNetworkRepository: AppointmentNetworkRepository) :
    BaseSuspendUseCase<List<AgencyDetails>, GetAgenciesUseCase.Request>() {

    class Request(val location: String) : UseCaseParameters

    /**
     * Returns the repository's list as it comes, and any failure propagates.
     */
    override suspend fun run(params: Request) = appointmentNetworkRepository.getAgencies(params.location)
}
