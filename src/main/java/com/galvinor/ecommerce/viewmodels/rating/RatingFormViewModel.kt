/*
 * Sends a rating form through the appointment repository and returns any failure in a Result.
 */
package com.galvinor.ecommerce.viewmodels.rating

import androidx.lifecycle.ViewModel
import unnamed.AppointmentNetworkRepository
import unnamed.RatingFormRequest

class RatingFormViewModel(private val appointmentNetworkRepository: AppointmentNetworkRepository) : ViewModel() {
    suspend fun sendForm(form: RatingFormRequest) = runCatching { appointmentNetworkRepository.sendRatingForm(form) }
}
