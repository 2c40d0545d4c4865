/*
 * Declares the Koin bindings for the offer detail screens: two delivery use cases built anew on
 * every injection, one shared RatingTracker, and six view models. Koin fills each get() by type
 * from any loaded module. Nothing here runs until a screen asks Koin for one of these view models,
 * which then pulls in its use cases.
 */
package com.galvinor.ecommerce.di

import com.galvinor.ecommerce.usecases.agency.GetDeliveryAgenciesUseCase
import com.galvinor.ecommerce.usecases.agency.GetDeliveryTimeUseCase
import com.galvinor.ecommerce.viewmodels.offer.OfferDetailViewModel
import com.galvinor.ecommerce.viewmodels.offer.OptionsEquipmentsViewModel
import com.galvinor.ecommerce.viewmodels.offer.QuoteViewModel
import com.galvinor.ecommerce.viewmodels.offer.ServiceDeliveryViewModel
import com.galvinor.ecommerce.viewmodels.offer.VehicleStateMechanicalViewModel
import com.galvinor.ecommerce.viewmodels.offer.VehicleStatePagerViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import unnamed.RatingTracker

val offerDetailModule = module {
    factory { GetDeliveryAgenciesUseCase(get()) }
    factory { GetDeliveryTimeUseCase(get()) }
    // A single, so the whole app shares one instance. androidContext() needs Koin to have been
    // started with an Android context, or resolving this binding fails.
    single { RatingTracker(androidContext()) }
    viewModel { OfferDetailViewModel(get()) }
    viewModel { OptionsEquipmentsViewModel(get()) }
    viewModel { VehicleStatePagerViewModel(get()) }
    viewModel { VehicleStateMechanicalViewModel(get()) }
    viewModel { QuoteViewModel(get(), get()) }
    viewModel { ServiceDeliveryViewModel(get(), get()) }
}
