/*
 * Wraps each CustomerService call in webServiceCall, which returns the service's answer or raises
 * a NetworkException carrying the HTTP code when the request fails. Only register maps an error of
 * its own. The class holds no state beyond the injected service, so calls need no particular
 * order.
 */
package com.galvinor.ecommerce.repositories.customer

import com.galvinor.ecommerce.core.ws.exceptions.NetworkException
import com.galvinor.ecommerce.core.ws.exceptions.RegisterException
import com.galvinor.ecommerce.core.ws.services.CustomerService
import com.galvinor.ecommerce.core.ws.webServiceCall
import com.galvinor.ecommerce.models.ws.customer.WSCustomer
import com.galvinor.ecommerce.models.ws.customer.WSLogin
import com.galvinor.ecommerce.models.ws.customer.WSPasswordReset
import com.galvinor.ecommerce.models.ws.customer.WSRemovalRequest
import java.net.HttpURLConnection

class CustomerNetworkRepository(private val service: CustomerService) {

    /** Opens an account; an existing one for this email is a [RegisterException]. */
    suspend fun register(customer: WSCustomer) = try {
        // Registration goes through webServiceCall like the other calls; only its failure is
        // handled differently.
        webServiceCall { service.register(customer) }
    } catch (e: NetworkException) {
        // A 409 conflict becomes a RegisterException carrying the email, or an empty string when
        // the customer has none. Any other NetworkException, such as a 500, is rethrown unchanged.
        throw if (e.code == HttpURLConnection.HTTP_CONFLICT) RegisterException(customer.email.orEmpty()) else e
    }

    suspend fun checkEmail(email: String) = webServiceCall { service.checkEmail(email) }

    suspend fun login(email: String, password: String) = webServiceCall { service.login(WSLogin(email, password)) }

    suspend fun getCustomer(token: String) = webServiceCall { service.getCustomer(token) }

    suspend fun updateCustomer(token: String, customer: WSCustomer) = webServiceCall { service.updateCustomer(token, customer) }

    /**
     * Password reset takes two calls on the same WSPasswordReset: this one fills only the email.
     */
    suspend fun requestPasswordReset(email: String) = webServiceCall { service.requestPasswordReset(WSPasswordReset(email = email)) }

    /**
     * This call fills only the token and the new password.
     */
    suspend fun resetPassword(token: String, password: String) =
        webServiceCall { service.resetPassword(WSPasswordReset(token = token, password = password)) }

    /** Asks the shop to remove the account of this email; the shop writes to it to confirm. */
    suspend fun requestRemoval(email: String) = webServiceCall { service.requestRemoval(WSRemovalRequest(email)) }
}
