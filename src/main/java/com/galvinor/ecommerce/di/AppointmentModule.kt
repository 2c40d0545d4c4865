/*
 * Koin definitions for agencies, appointments and the rating form. The network and local
 * appointment repositories are singletons, the agency, schedule and appointment use cases are
 * factories, and the appointment, agency map and rating view models use the viewModel DSL.
 */
package com.galvinor.ecommerce.di

import com.galvinor.ecommerce.usecases.agency.GetAgenciesUseCase
import com.galvinor.ecommerce.usecases.agency.GetAgencyUseCase
import com.galvinor.ecommerce.usecases.agency.GetNearestAgencyUseCase
import com.galvinor.ecommerce.usecases.appointment.CreateAppointmentUseCase
import com.galvinor.ecommerce.usecases.appointment.GetAppointmentsUseCase
import com.galvinor.ecommerce.usecases.valuation.GetValuationCustomerUseCase
import com.galvinor.ecommerce.viewmodels.agency.AgenciesMapViewModel
import com.galvinor.ecommerce.viewmodels.appointment.AppointmentDetailViewModel
import com.galvinor.ecommerce.viewmodels.appointment.AppointmentMenuViewModel
import com.galvinor.ecommerce.viewmodels.appointment.AppointmentSummaryViewModel
import com.galvinor.ecommerce.viewmodels.rating.RatingFormViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import unnamed.AppointmentDataRepository
import unnamed.AppointmentNetworkRepository
import unnamed.GetAgencySchedulesUseCase
import unnamed.RatingFormDependency

val appointmentModule = module {
    single { AppointmentNetworkRepository(get(), get()) }
    single { AppointmentDataRepository(androidContext(), get()) }
    // createdAtStart builds this as soon as startKoin has loaded the modules, not on first
    // injection. It is the only eager definition here and gets the Application from
    // androidApplication().
    single(createdAtStart = true) { RatingFormDependency(androidApplication()) }
    factory { GetAgencyUseCase(get()) }
    factory { GetAgenciesUseCase(get()) }
    factory { GetNearestAgencyUseCase(get()) }
    factory { GetAgencySchedulesUseCase(get()) }
    factory { CreateAppointmentUseCase(get(), get()) }
    factory { GetAppointmentsUseCase(get(), get(), get(), get()) }
    factory { GetValuationCustomerUseCase(get()) }
    viewModel { AppointmentMenuViewModel(get()) }
    // Each of the seven constructor parameters is filled by its type, so two parameters of one
    // type would both get the same definition.
    viewModel { AppointmentDetailViewModel(get(), get(), get(), get(), get(), get(), get()) }
    viewModel { AppointmentSummaryViewModel(get()) }
    viewModel { AgenciesMapViewModel(get(), get()) }
    viewModel { RatingFormViewModel(get()) }
}
