/*
 * Sends a reset token and a new password to the customer repository and returns any error in a
 * Result instead of throwing.
 */
package com.galvinor.ecommerce.viewmodels.account

import androidx.lifecycle.ViewModel
import com.galvinor.ecommerce.repositories.customer.CustomerNetworkRepository

class ResetPasswordViewModel(private val customerNetworkRepository: CustomerNetworkRepository) : ViewModel() {
    suspend fun resetPassword(token: String, password: String) =
        runCatching { customerNetworkRepository.resetPassword(token, password) }
}
