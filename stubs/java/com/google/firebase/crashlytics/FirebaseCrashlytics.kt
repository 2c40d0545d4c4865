/* Stand-in for Firebase Crashlytics (crash reporting, not served): keeps the exceptions and keys it is given. */
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {
    val exceptions = mutableListOf<Throwable>()
    val keys = mutableMapOf<String, String>()

    fun recordException(throwable: Throwable) {
        exceptions += throwable
    }

    fun setCustomKey(key: String, value: String) {
        keys[key] = value
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance() = instance
    }
}
