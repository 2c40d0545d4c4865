/*
 * A ViewModel with suspend entry points for appointment booking. Each method hands its arguments
 * to exactly one of seven injected use cases, building that use case's Request or passing
 * NoParams, and returns the resulting Result untouched. The class keeps no state between calls, so
 * it enforces no call order. The caller must pass every agency id, customer id, date and
 * appointment id itself and read each Result on its own.
 */
package com.galvinor.ecommerce.viewmodels.appointment

import androidx.lifecycle.ViewModel
import com.galvinor.ecommerce.models.app.appointment.AppAppointment
import com.galvinor.ecommerce.models.app.customer.AppCustomer
import com.galvinor.ecommerce.models.app.valuation.AppValuation
import com.galvinor.ecommerce.usecases.agency.GetAgencyUseCase
import com.galvinor.ecommerce.usecases.agency.GetNearestAgencyUseCase
import com.galvinor.ecommerce.usecases.appointment.CreateAppointmentUseCase
import com.galvinor.ecommerce.usecases.base.NoParams
import com.galvinor.ecommerce.usecases.valuation.GetValuationCustomerUseCase
import com.galvinor.ecommerce.usecases.valuation.SaveValuationAppointmentUseCase
import unnamed.AgencyDetails
import unnamed.GetAgencySchedulesUseCase
import unnamed.GetCustomerUseCase

import java.util.Date
import java.util.LinkedHashMap

class AppointmentDetailViewModel(
    private val getCustomerUseCase: GetCustomerUseCase,
    private val getValuationCustomerUseCase: GetValuationCustomerUseCase,
    private val getNearestAgencyUseCase: GetNearestAgencyUseCase,
    private val getAgencySchedulesUseCase: GetAgencySchedulesUseCase,
    private val getAgencyUseCase: GetAgencyUseCase,
    private val createAppointmentUseCase: CreateAppointmentUseCase,
    private val saveValuationAppointmentUseCase: SaveValuationAppointmentUseCase
) : ViewModel() {
    /**
     * The four arguments go into the Request by position, so their order must match the Request
     * constructor's parameters.
     */
    suspend fun createAppointment(
        agencyId: String,
        customerId: String,
        type: AppAppointment.Type,
        date: Date
    ): Result<AppAppointment> {
        return createAppointmentUseCase.execute(
            CreateAppointmentUseCase.Request(
                agencyId,
                customerId,
                type,
                date
            )
        )
    }

    suspend fun getAgency(agencyId: String): Result<AgencyDetails> {
        return getAgencyUseCase.execute(GetAgencyUseCase.Request(agencyId))
    }

    /**
     * The LinkedHashMap keeps the order in which the use case added its Date keys, and each key
     * maps to a list of strings for that date.
     */
    suspend fun getAgencySchedules(
        agencyId: String,
        date: Date,
        type: AppAppointment.Type
    ): Result<LinkedHashMap<Date, List<String>>> {
        return getAgencySchedulesUseCase.execute(
            GetAgencySchedulesUseCase.Request(agencyId, date, type)
        )
    }

    /**
     * Even a successful Result may hold a null customer, because it wraps a nullable AppCustomer.
     */
    suspend fun getCustomer(): Result<AppCustomer?> {
        return getCustomerUseCase.execute(NoParams)
    }

    /**
     * Takes a location string, as getAgencies does in the map ViewModel, but resolves it to a
     * single AgencyDetails.
     */
    suspend fun getNearestAgency(location: String): Result<AgencyDetails> {
        return getNearestAgencyUseCase.execute(GetNearestAgencyUseCase.Request(location))
    }

    /**
     * NoParams means the use case needs no input from the caller to produce the valuation
     * customer.
     */
    suspend fun getValuationCustomer(): Result<AppValuation.Customer> {
        return getValuationCustomerUseCase.execute(NoParams)
    }

    /**
     * Wraps the id in AppointmentRequest, a type nested in the use case, and gives Unit on
     * success.
     */
    suspend fun saveValuationAppointment(appointmentId: String): Result<Unit> {
        return saveValuationAppointmentUseCase.execute(
            SaveValuationAppointmentUseCase.AppointmentRequest(appointmentId)
        )
    }
}
