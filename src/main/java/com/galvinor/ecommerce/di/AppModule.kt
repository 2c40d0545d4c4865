/*
 * Process-wide singletons: the Firebase remote config, analytics and crash reporting entry points,
 * the reporters and trackers built on them, preferences, and the customer and valuation
 * repositories, which take the Application context.
 */
package com.galvinor.ecommerce.di

import com.galvinor.ecommerce.core.CrashReporter
import com.galvinor.ecommerce.repositories.customer.CustomerNetworkRepository
import com.galvinor.ecommerce.repositories.remoteconfig.RemoteConfigRepository
import com.galvinor.ecommerce.repositories.valuation.ValuationDataRepository
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import unnamed.AnalyticsTracker
import unnamed.ConverterLogger
import unnamed.CustomerDataRepository
import unnamed.CustomerPreferences
import unnamed.ValuationPreferences

val appModule = module {
    // getInstance returns Firebase's own shared instance; single only keeps the reference for
    // injection.
    single { FirebaseRemoteConfig.getInstance() }
    single { FirebaseAnalytics.getInstance(androidContext()) }
    single { FirebaseCrashlytics.getInstance() }
    single { CrashReporter(get()) }
    single { ConverterLogger(get()) }
    single { AnalyticsTracker(get()) }
    single { RemoteConfigRepository(get(), get()) }
    single { CustomerPreferences(androidContext()) }
    single { ValuationPreferences(androidContext()) }
    // The context here is the Application, so these never hold an activity.
    single { CustomerDataRepository(androidContext(), get()) }
    single { ValuationDataRepository(androidContext(), get()) }
    single { CustomerNetworkRepository(get()) }
}
