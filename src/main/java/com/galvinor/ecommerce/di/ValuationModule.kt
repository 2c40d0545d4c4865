/*
 * Wires the valuation flow: one shared ValuationNetworkRepository, four use cases created per
 * injection, and ValuationViewModel, whose five constructor arguments Koin resolves by type when a
 * screen first requests it.
 */
package com.galvinor.ecommerce.di

import com.galvinor.ecommerce.repositories.valuation.ValuationNetworkRepository
import com.galvinor.ecommerce.usecases.valuation.CreateValuationUseCase
import com.galvinor.ecommerce.usecases.valuation.SaveValuationAppointmentUseCase
import com.galvinor.ecommerce.usecases.valuation.SendFilesUseCase
import com.galvinor.ecommerce.usecases.valuation.UpdatePlateUseCase
import com.galvinor.ecommerce.viewmodels.valuation.ValuationViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val valuationModule = module {
    single { ValuationNetworkRepository(get()) }
    factory { CreateValuationUseCase(get()) }
    factory { UpdatePlateUseCase(get()) }
    factory { SendFilesUseCase(get(), get()) }
    factory { SaveValuationAppointmentUseCase(get()) }
    // Scoped to its owner's ViewModelStore, so the same instance survives configuration changes.
    viewModel { ValuationViewModel(get(), get(), get(), get(), get()) }
}
