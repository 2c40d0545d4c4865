/*
 * Loads the customer for the appointment menu through GetCustomerUseCase, which returns a Result.
 */
package com.galvinor.ecommerce.viewmodels.appointment

import androidx.lifecycle.ViewModel
import com.galvinor.ecommerce.usecases.base.NoParams
import unnamed.GetCustomerUseCase

class AppointmentMenuViewModel(private val getCustomerUseCase: GetCustomerUseCase) : ViewModel() {
    suspend fun getCustomer() = getCustomerUseCase.execute(NoParams)
}
