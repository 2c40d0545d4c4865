/*
 * Stores the signed-in customer as one JSON object in the app's own SharedPreferences file, named
 * after this class.
 */
package unnamed

import android.content.Context
import com.galvinor.ecommerce.models.app.customer.AppCustomer
import com.google.gson.Gson

/** The signed-in customer, kept on the device as JSON. */
class CustomerDataRepository(context: Context, private val gson: Gson) {
    private val preferences =
        context.getSharedPreferences(CustomerDataRepository::class.java.canonicalName, Context.MODE_PRIVATE)

    /**
     * Returns null when no customer has been saved or after deleteCustomer.
     */
    fun getCustomer(): AppCustomer? =
        preferences.getString(CUSTOMER_KEY, null)?.let { gson.fromJson(it, AppCustomer::class.java) }

    /**
     * Replaces any customer saved before.
     */
    fun saveCustomer(customer: AppCustomer) =
        preferences.edit().putString(CUSTOMER_KEY, gson.toJson(customer)).apply()

    /**
     * Removes only the customer entry; nothing else is in this file.
     */
    fun deleteCustomer() = preferences.edit().remove(CUSTOMER_KEY).apply()

    companion object {
        private const val CUSTOMER_KEY = "customer"
    }
}
