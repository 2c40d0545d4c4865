/*
 * Registers the search page's graph in Koin: one shared AppDispatcher and two network
 * repositories, four use cases built on each injection, and the search page and search alert view
 * models. Every get() is matched by parameter type against all loaded modules, so each of
 * SearchPageViewModel's six arguments must have a binding somewhere.
 */
package com.galvinor.ecommerce.di

import com.galvinor.ecommerce.usecases.favorite.CreateFavoriteUseCase
import com.galvinor.ecommerce.usecases.favorite.DeleteFavoriteUseCase
import com.galvinor.ecommerce.usecases.offer.GetCustomerFavoritesUseCase
import com.galvinor.ecommerce.usecases.offer.GetFacetsUseCase
import com.galvinor.ecommerce.viewmodels.offer.CreateSearchAlertViewModel
import com.galvinor.ecommerce.viewmodels.offer.SearchPageViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import unnamed.AppDispatcher
import unnamed.FavoriteNetworkRepository
import unnamed.SearchAlertNetworkRepository

val searchModule = module {
    single { AppDispatcher() }
    single { SearchAlertNetworkRepository(get(), get()) }
    single { FavoriteNetworkRepository(get(), get()) }
    factory { GetFacetsUseCase(get()) }
    factory { GetCustomerFavoritesUseCase(get(), get()) }
    factory { CreateFavoriteUseCase(get(), get()) }
    factory { DeleteFavoriteUseCase(get(), get()) }
    viewModel { SearchPageViewModel(get(), get(), get(), get(), get(), get()) }
    viewModel { CreateSearchAlertViewModel(get(), get()) }
}
