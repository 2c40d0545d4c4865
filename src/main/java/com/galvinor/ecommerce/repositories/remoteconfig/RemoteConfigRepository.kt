/*
 * Reads app settings from Firebase Remote Config. fetch pulls and activates the latest values, and
 * the getters read whatever values are active at that moment. JSON settings are parsed with Gson
 * into their models, and the valuation switch is read as a boolean.
 */
package com.galvinor.ecommerce.repositories.remoteconfig

import com.galvinor.ecommerce.core.models.remoteconfig.HomeMessageRemoteConfigAppModel
import com.galvinor.ecommerce.core.models.remoteconfig.UpdateMessageRemoteConfigAppModel
import com.galvinor.ecommerce.models.app.remoteconfig.AppGeneralTerms
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import kotlinx.coroutines.tasks.await

/** The remote config values the app reads; each JSON value is read into its model, whose defaults apply when unset. */
class RemoteConfigRepository(private val remoteConfig: FirebaseRemoteConfig, private val gson: Gson) {

    init {
        // Registers true as the in-app default, so isValuationEnabled answers true until a fetched
        // value says otherwise.
        remoteConfig.setDefaultsAsync(mapOf(VALUATION_ENABLED_KEY to true))
    }

    /**
     * runCatching turns a failed fetch, for example with no network, into a failed Result instead
     * of a thrown exception, and the previously active values stay in use.
     */
    suspend fun fetch() = runCatching { remoteConfig.fetchAndActivate().await() }

    fun getUpdateMessage() = read(UPDATE_MESSAGE_KEY) ?: UpdateMessageRemoteConfigAppModel()

    fun getHomeMessage() = read(HOME_MESSAGE_KEY) ?: HomeMessageRemoteConfigAppModel()

    fun getGeneralTerms() = read(GENERAL_TERMS_KEY) ?: AppGeneralTerms()

    fun isValuationEnabled() = remoteConfig.getBoolean(VALUATION_ENABLED_KEY)

    /**
     * A blank or unset value gives null, so each getter falls back to its default model. Malformed
     * JSON makes Gson throw.
     */
    private inline fun <reified T> read(key: String): T? =
        remoteConfig.getString(key).takeIf { it.isNotBlank() }?.let { gson.fromJson(it, T::class.java) }

    companion object {
        const val UPDATE_MESSAGE_KEY = "update_message"
        const val HOME_MESSAGE_KEY = "home_message"
        const val GENERAL_TERMS_KEY = "general_terms"
        const val VALUATION_ENABLED_KEY = "valuation_enabled"
    }
}
