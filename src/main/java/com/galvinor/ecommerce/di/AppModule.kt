package com.galvinor.ecommerce.di

import com.galvinor.ecommerce.repositories.remoteconfig.RemoteConfigRepository
import com.galvinor.ecommerce.repositories.valuation.ValuationDataRepository
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import unnamed.AnalyticsTracker
import unnamed.CustomerDataRepository
import unnamed.CustomerPreferences
import unnamed.ValuationPreferences

val appModule = module {
    single { Gson() }
    single { FirebaseRemoteConfig.getInstance() }
    single { FirebaseAnalytics.getInstance(androidContext()) }
    single { AnalyticsTracker(get()) }
    single { RemoteConfigRepository(get(), get()) }
    single { CustomerPreferences(androidContext()) }
    single { ValuationPreferences(androidContext()) }
    single { CustomerDataRepository(androidContext(), get()) }
    single { ValuationDataRepository(androidContext(), get()) }
}
