/*
 * Keeps a single valuation in private shared preferences under one key, as Gson JSON.
 * updateValuation replaces the stored one and deleteValuation removes it.
 */
package com.galvinor.ecommerce.repositories.valuation

import android.content.Context
import com.galvinor.ecommerce.models.app.valuation.AppValuation
import com.google.gson.Gson

/** The customer's valuation in progress, kept on the device as JSON. */
class ValuationDataRepository(context: Context, private val gson: Gson) {
    private val preferences =
        context.getSharedPreferences(ValuationDataRepository::class.java.canonicalName, Context.MODE_PRIVATE)

    /**
     * Null when nothing is stored, for example after deleteValuation.
     */
    fun getValuation(): AppValuation? =
        preferences.getString(VALUATION_KEY, null)?.let { gson.fromJson(it, AppValuation::class.java) }

    /**
     * apply writes to disk in the background, but later reads from these preferences see the new
     * value at once.
     */
    fun updateValuation(valuation: AppValuation) =
        preferences.edit().putString(VALUATION_KEY, gson.toJson(valuation)).apply()

    fun deleteValuation() = preferences.edit().remove(VALUATION_KEY).apply()

    companion object {
        private const val VALUATION_KEY = "valuation"
    }
}
