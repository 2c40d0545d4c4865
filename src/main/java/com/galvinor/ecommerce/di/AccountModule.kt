/*
 * Koin definitions for the account screens. Repositories, OfferCache and TrackingManager are
 * single, with one instance for the process; use cases are factory, built anew for each injection;
 * view models come from Koin's viewModel DSL, scoped to the screen that asks. Each get() fills one
 * constructor parameter by that parameter's type, from any module started in EcommerceApplication,
 * and a missing definition fails only when the object is first built.
 */
package com.galvinor.ecommerce.di

import com.galvinor.ecommerce.usecases.favorite.GetFavoritesUseCase
import com.galvinor.ecommerce.usecases.quote.GetQuotesUseCase
import com.galvinor.ecommerce.usecases.searchalert.GetSearchAlertsUseCase
import com.galvinor.ecommerce.usecases.vehiclealert.GetVehicleAlertsUseCase
import com.galvinor.ecommerce.usecases.vehiclealert.HasVehicleAlertUseCase
import com.galvinor.ecommerce.viewmodels.account.AccountViewModel
import com.galvinor.ecommerce.viewmodels.account.EditProfileViewModel
import com.galvinor.ecommerce.viewmodels.account.FavoriteListViewModel
import com.galvinor.ecommerce.viewmodels.account.GeneralTermsViewModel
import com.galvinor.ecommerce.viewmodels.account.RemoveAccountViewModel
import com.galvinor.ecommerce.viewmodels.account.SearchAlertListItemViewModel
import com.galvinor.ecommerce.viewmodels.account.VehicleAlertListViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import unnamed.FavoriteDataRepository
import unnamed.OfferCache
import unnamed.OrderDataRepository
import unnamed.OrderNetworkRepository
import unnamed.SearchAlertDataRepository
import unnamed.TrackingManager
import unnamed.VehicleAlertDataRepository
import unnamed.VehicleAlertNetworkRepository

val accountModule = module {
    single { FavoriteDataRepository(androidContext(), get()) }
    single { OrderDataRepository(androidContext(), get()) }
    single { OrderNetworkRepository(get(), get()) }
    single { SearchAlertDataRepository(androidContext(), get()) }
    single { VehicleAlertDataRepository(androidContext(), get()) }
    single { VehicleAlertNetworkRepository(get(), get()) }
    // Every injection of OfferCache gets this one object, so what one screen stores in it the
    // others see.
    single { OfferCache() }
    single { TrackingManager() }
    factory { GetFavoritesUseCase(get(), get(), get(), get()) }
    factory { GetQuotesUseCase(get(), get(), get(), get()) }
    factory { GetSearchAlertsUseCase(get(), get(), get(), get()) }
    factory { GetVehicleAlertsUseCase(get(), get(), get(), get()) }
    factory { HasVehicleAlertUseCase(get()) }
    // androidContext() is the Application given to startKoin; the six get() calls fill the
    // remaining parameters by type.
    viewModel { AccountViewModel(androidContext(), get(), get(), get(), get(), get(), get()) }
    viewModel { EditProfileViewModel(get(), get(), get()) }
    viewModel { RemoveAccountViewModel(get()) }
    viewModel { FavoriteListViewModel(get(), get()) }
    viewModel { GeneralTermsViewModel(get(), get()) }
    viewModel { SearchAlertListItemViewModel(get(), get()) }
    viewModel { VehicleAlertListViewModel(get(), get(), get(), get(), get()) }
}
