/*
 * Binds the splash view model, whose three arguments are resolved by type from the other modules.
 */
package com.galvinor.ecommerce.di

import com.galvinor.ecommerce.viewmodels.splash.SplashViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val viewModelsModule = module {
    viewModel { SplashViewModel(get(), get(), get()) }
}
