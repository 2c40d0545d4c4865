/*
 * Wraps the search-alert service's suspending calls. Every call except checkEmail sends the
 * session token, which the token getter reads from customerPreferences under its sessionTokenKey
 * on each call, so a sign-in or sign-out applies to the next request. createSearchAlert turns the
 * reply into an AlertResultAppModel instead of returning it.
 */
package unnamed

import com.galvinor.ecommerce.core.models.alert.AlertResultAppModel
import com.galvinor.ecommerce.core.ws.exceptions.NetworkException
import com.galvinor.ecommerce.core.ws.services.SearchAlertService
import com.galvinor.ecommerce.core.ws.webServiceCall
import com.galvinor.ecommerce.models.ws.searchalert.WSCreateSearchAlert
import java.net.HttpURLConnection

class SearchAlertNetworkRepository(private val service: SearchAlertService, private val customerPreferences: CustomerPreferences) {

    suspend fun checkEmail(email: String) = webServiceCall { service.checkEmail(email) }

    /** Creates the signed-in customer's alert; the same search for the same email again is ALREADY_CREATED. */
    suspend fun createSearchAlert(alert: WSCreateSearchAlert) = try {
        // A reply with an id counts as created; a reply without one gives ERROR, not an exception.
        if (webServiceCall { service.createSearchAlert(token, alert) }.id != null) AlertResultAppModel.CREATED_WITH_SUCCESS else AlertResultAppModel.ERROR
    } catch (e: NetworkException) {
        // Only an HTTP 409 conflict becomes a result; any other network failure, and any other
        // exception, reaches the caller.
        if (e.code == HttpURLConnection.HTTP_CONFLICT) AlertResultAppModel.ALREADY_CREATED else throw e
    }

    private val token get() = customerPreferences.getString(customerPreferences.sessionTokenKey, null)

    suspend fun getSearchAlerts(customerId: String?) = webServiceCall { service.getSearchAlerts(token, customerId) }

    suspend fun updateSearchAlert(alert: WSCreateSearchAlert) = webServiceCall { service.updateSearchAlert(token, alert.id!!, alert) }

    suspend fun deleteSearchAlert(alertId: String) = webServiceCall { service.deleteSearchAlert(token, alertId) }
}
