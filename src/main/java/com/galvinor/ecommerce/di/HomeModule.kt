/*
 * A PermissionHelper singleton on the Application context, plus the home and semantic-field view
 * models, whose other dependencies come from the other started modules.
 */
package com.galvinor.ecommerce.di

import com.galvinor.ecommerce.viewmodels.home.HomeViewModel
import com.galvinor.ecommerce.viewmodels.offer.SemanticFieldViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import unnamed.PermissionHelper

val homeModule = module {
    single { PermissionHelper(androidContext()) }
    viewModel { HomeViewModel(get(), get(), get(), get(), get()) }
    viewModel { SemanticFieldViewModel(get()) }
}
