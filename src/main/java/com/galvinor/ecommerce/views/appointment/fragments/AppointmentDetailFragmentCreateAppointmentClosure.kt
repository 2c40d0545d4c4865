package com.galvinor.ecommerce.views.appointment.fragments

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.core.analytics.events.AppointmentEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.ErrorDetails
import unnamed.ViewBindings

internal class AppointmentDetailFragmentCreateAppointmentClosure(
    private val fragment: AppointmentDetailFragment,
    private val agencyId: String,
    private val email: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel
            .createAppointment(
                agencyId = agencyId,
                email = email,
                type = fragment.appointmentType,
                time = fragment.selectedCalendar.time
            )
            .onSuccess { appointment ->
                fragment.viewBinding.mLoader.hide()

                if (fragment.isFromValuation) {
                    fragment.lifecycleScope.launch(
                        block = AppointmentDetailFragmentOnAppointmentCreatedClosure(fragment, appointment)
                    )
                }

                // Show confirmation popup
                fragment.context?.let {
                    ViewBindings.showDialog(
                        context = it,
                        messageResId = R.string.appointment_appointment_confirmation,
                        positiveButtonResId = android.R.string.ok,
                        listener = { dialog, _ ->
                            dialog.dismiss()
                        }
                    )
                }

                // Log analytics
                val creationParams = Bundle().apply {
                    putString("type", appointment.type?.value)
                    putBoolean("after_valuation", fragment.isFromValuation)
                    putBoolean("created", true)
                }
                fragment.analyticsTracker.trackEvent(
                    event = AppointmentEvent.CREATE_APPOINTMENT,
                    params = creationParams
                )
            }
            .onFailure {
                println(it.toString())

                // Log the error with the appointment request details
                fragment.eventTracker.track(
                    throwable = it,
                    event = "create_appointment",
                    parameters = mapOf(
                        "agency_id" to agencyId,
                        "type" to fragment.appointmentType.value,
                        "time" to fragment.selectedCalendar.time,
                        "network" to ErrorDetails.toMap(it)
                    )
                )

                fragment.handleError(it, R.string.appointment_appointment_error)
            }
    }
}
