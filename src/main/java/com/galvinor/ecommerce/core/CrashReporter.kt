package com.galvinor.ecommerce.core

import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Reports a handled exception to crash reporting, with the values that describe where it happened. */
class CrashReporter(private val crashlytics: FirebaseCrashlytics) {
    fun logException(exception: Throwable, name: String, values: Map<String, Any?>) {
        crashlytics.setCustomKey("error_name", name)
        values.forEach { (key, value) -> crashlytics.setCustomKey(key, value.toString()) }
        crashlytics.recordException(exception)
    }
}
