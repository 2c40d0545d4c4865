/*
 * Gets, adds and deletes the customer's favourite offers through the alert service, sending the
 * session token stored in preferences with each call.
 */
package unnamed

import com.galvinor.ecommerce.core.ws.services.SearchAlertService
import com.galvinor.ecommerce.core.ws.webServiceCall

/** The signed-in customer's favourite offers on the shop. */
class FavoriteNetworkRepository(private val service: SearchAlertService, private val customerPreferences: CustomerPreferences) {
    /**
     * A getter, so every call reads the current token; it is null when none is stored.
     */
    private val token get() = customerPreferences.getString(customerPreferences.sessionTokenKey, null)

    suspend fun getFavorites(customerId: String?) = webServiceCall { service.getFavorites(token, customerId) }

    suspend fun addFavorite(customerId: String?, offerId: String) = webServiceCall { service.addFavorite(token, customerId, offerId) }

    suspend fun deleteFavorite(customerId: String?, offerId: String) = webServiceCall { service.deleteFavorite(token, customerId, offerId) }
}
