package com.galvinor.ecommerce.di

import com.galvinor.ecommerce.usecases.account.MigrateCustomerUseCase
import com.galvinor.ecommerce.usecases.valuation.MigrateValuationUseCase
import org.koin.dsl.module

val useCasesModule = module {
    factory { MigrateValuationUseCase(get(), get(), get(), get()) }
    factory { MigrateCustomerUseCase(get(), get(), get()) }
}
