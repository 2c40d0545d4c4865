/*
 * Asks the customer repository to start a password reset for an email and returns any error in a
 * Result rather than throwing.
 */
package com.galvinor.ecommerce.viewmodels.account

import androidx.lifecycle.ViewModel
import com.galvinor.ecommerce.repositories.customer.CustomerNetworkRepository

class ForgotPasswordViewModel(private val customerNetworkRepository: CustomerNetworkRepository) : ViewModel() {
    suspend fun requestPasswordReset(email: String) = runCatching { customerNetworkRepository.requestPasswordReset(email) }
}
