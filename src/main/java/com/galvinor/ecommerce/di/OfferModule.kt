/*
 * Binds one shared OfferNetworkRepository and three offer use cases as factories, which Koin
 * builds anew on each injection with arguments resolved by type.
 */
package com.galvinor.ecommerce.di

import com.galvinor.ecommerce.repositories.offer.OfferNetworkRepository
import com.galvinor.ecommerce.usecases.offer.GetAutoSuggestionsUseCase
import com.galvinor.ecommerce.usecases.offer.GetOfferCountUseCase
import com.galvinor.ecommerce.usecases.offer.GetOffersUseCase
import org.koin.dsl.module

val offerModule = module {
    single { OfferNetworkRepository(get()) }
    factory { GetOffersUseCase(get(), get()) }
    factory { GetAutoSuggestionsUseCase(get()) }
    factory { GetOfferCountUseCase(get()) }
}
