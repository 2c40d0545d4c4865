/*
 * A stateless ViewModel that hands agency lookups to two injected use cases. Each method wraps its
 * single string argument in that use case's Request and returns the use case's Result as is.
 */
package com.galvinor.ecommerce.viewmodels.agency

import androidx.lifecycle.ViewModel
import com.galvinor.ecommerce.usecases.agency.GetAgenciesUseCase
import com.galvinor.ecommerce.usecases.agency.GetAgencyUseCase
import unnamed.AgencyDetails

class AgenciesMapViewModel(
    private val getAgencyUseCase: GetAgencyUseCase,
    private val getAgenciesUseCase: GetAgenciesUseCase
) : ViewModel() {

    /**
     * Suspends until the use case finishes and returns its Result without mapping it.
     */
    suspend fun getAgencies(location: String): Result<List<AgencyDetails>> {
        return getAgenciesUseCase.execute(GetAgenciesUseCase.Request(location))
    }

    /**
     * Looks up one agency by id, where getAgencies looks up a list by location.
     */
    suspend fun getAgency(agencyId: String): Result<AgencyDetails> {
        return getAgencyUseCase.execute(GetAgencyUseCase.Request(agencyId))
    }
}
