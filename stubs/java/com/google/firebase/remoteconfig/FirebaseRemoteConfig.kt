/*
 * Stand-in for Firebase Remote Config (not served): answers the defaults the app sets; a test may set others with
 * setDefaultsAsync. Nothing is fetched.
 */
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {
    private val values = mutableMapOf<String, Any>()

    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void?> {
        values.putAll(defaults)
        return Tasks.forResult(null)
    }

    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    fun getString(key: String) = values[key]?.toString() ?: ""

    fun getBoolean(key: String) = values[key]?.toString()?.toBoolean() ?: false

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}
