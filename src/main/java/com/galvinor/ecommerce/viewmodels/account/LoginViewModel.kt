/*
 * Signs a customer in through the customer repository and keeps the session on the device: the
 * token in the preferences, and the customer, if the reply carries one, in the customer data
 * repository.
 */
package com.galvinor.ecommerce.viewmodels.account

import androidx.lifecycle.ViewModel
import com.galvinor.ecommerce.models.ws.customer.toAppCustomer
import com.galvinor.ecommerce.repositories.customer.CustomerNetworkRepository
import unnamed.CustomerDataRepository
import unnamed.CustomerPreferences

class LoginViewModel(
    private val customerNetworkRepository: CustomerNetworkRepository,
    private val customerPreferences: CustomerPreferences,
    private val customerDataRepository: CustomerDataRepository
) : ViewModel() {

    /** Signs in and keeps the session's token and customer on the device. */
    suspend fun login(email: String, password: String) = runCatching {
        val session = customerNetworkRepository.login(email, password)
        // The token is saved before the customer, so a reply without a customer still leaves the
        // token stored. If login throws, nothing is saved.
        customerPreferences.saveSessionToken(session.token)
        session.customer?.let { customerDataRepository.saveCustomer(it.toAppCustomer()) }
    }
}
