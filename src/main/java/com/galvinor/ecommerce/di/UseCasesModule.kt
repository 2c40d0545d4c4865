/*
 * Binds the customer and valuation migration use cases and GetCustomerUseCase as factories, each
 * built anew when injected, with arguments resolved by type from any loaded module.
 */
package com.galvinor.ecommerce.di

import com.galvinor.ecommerce.usecases.account.MigrateCustomerUseCase
import com.galvinor.ecommerce.usecases.valuation.MigrateValuationUseCase
import org.koin.dsl.module
import unnamed.GetCustomerUseCase

val useCasesModule = module {
    factory { MigrateValuationUseCase(get(), get(), get(), get()) }
    factory { MigrateCustomerUseCase(get(), get(), get()) }
    factory { GetCustomerUseCase(get()) }
}
