/*
 * Wraps one SharedPreferences file, named after this class, and holds the key names other classes
 * use with it. The network repositories read the session token under sessionTokenKey.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

/** The customer's local settings: ids, the session token and the migration flag. */
class CustomerPreferences(context: Context) {
    /**
     * Opened once when the object is built and used by every method.
     */
    val sharedPreferences: SharedPreferences = getPreferences(context)

    val userIdKey = "user_id"
    val customerIdKey = "customer_id"
    val migrationKey = "customer_migrated"
    val sessionTokenKey = "session_token"

    fun getString(key: String, defaultValue: String?): String? = sharedPreferences.getString(key, defaultValue)

    fun setBoolean(key: String, value: Boolean) = sharedPreferences.edit().putBoolean(key, value).apply()

    /**
     * Returns false when the flag has never been set.
     */
    fun isMigrated(key: String) = sharedPreferences.getBoolean(key, false)

    /**
     * Putting a null token removes the entry, so later reads get the default.
     */
    fun saveSessionToken(token: String?) = sharedPreferences.edit().putString(sessionTokenKey, token).apply()

    companion object {
        // Lets code without an instance open the same file.
        fun getPreferences(context: Context): SharedPreferences =
            context.getSharedPreferences(CustomerPreferences::class.java.canonicalName, Context.MODE_PRIVATE)
    }
}
