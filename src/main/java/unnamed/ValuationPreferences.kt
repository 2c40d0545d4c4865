/*
 * Stores boolean flags under keys the caller gives, in a private SharedPreferences file named
 * after this class; an unset key reads as false, and apply() writes in the background.
 */
package unnamed

import android.content.Context

/** The valuation's local settings: the migration flag. */
class ValuationPreferences(context: Context) {
    private val sharedPreferences =
        context.getSharedPreferences(ValuationPreferences::class.java.canonicalName, Context.MODE_PRIVATE)

    val migrationFlagKey = "valuation_migrated"

    fun isMigrated(key: String) = sharedPreferences.getBoolean(key, false)

    fun setMigrated(key: String, migrated: Boolean) = sharedPreferences.edit().putBoolean(key, migrated).apply()
}
