/*
 * Coroutine body that passes the new appointment's id to the fragment's view model, to save it
 * with the valuation. A null id throws before that call.
 */
package com.galvinor.ecommerce.views.appointment.fragments

import com.galvinor.ecommerce.models.app.appointment.AppAppointment
import kotlinx.coroutines.CoroutineScope

/** Records the appointment booked after a valuation on that valuation. */
internal class AppointmentDetailFragmentOnAppointmentCreatedClosure(
    private val fragment: AppointmentDetailFragment,
    private val appointment: AppAppointment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.saveValuationAppointment(appointment.id!!)
    }
}
