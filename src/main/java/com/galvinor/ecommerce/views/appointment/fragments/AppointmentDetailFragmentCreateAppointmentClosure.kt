/*
 * Coroutine body launched by createAppointment to book the appointment with the fragment's type
 * and the time in selectedCalendar. On success it hides the loader, and if the user came from a
 * valuation it also launches the on-created closure. It then shows a confirmation dialog whose OK
 * button opens the summary and finishes the activity, and tracks an analytics event. On failure it
 * reports the error with the request details, then shows the error.
 */
package com.galvinor.ecommerce.views.appointment.fragments

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.core.ErrorMapper
import com.galvinor.ecommerce.core.analytics.events.AppointmentEvent
import com.galvinor.ecommerce.views.appointment.activities.AppointmentActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.hide

/**
 * Receives the ids captured when submit was pressed, while the type and date are read from the
 * fragment when the coroutine runs.
 */
internal class AppointmentDetailFragmentCreateAppointmentClosure(
    private val fragment: AppointmentDetailFragment,
    private val agencyId: String,
    private val customerId: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel
            .createAppointment(
                agencyId = agencyId,
                customerId = customerId,
                type = fragment.appointmentType,
                date = fragment.selectedCalendar.time
            )
            .onSuccess { appointment ->
                fragment.viewBinding.mLoader.hide()

                // This runs independently and does not delay the dialog.
                if (fragment.isFromValuation) {
                    fragment.lifecycleScope.launch(
                        block = AppointmentDetailFragmentOnAppointmentCreatedClosure(fragment, appointment)
                    )
                }

                // Show confirmation popup, then the appointment's summary
                fragment.context?.let {
                    AlertDialog.Builder(it)
                        .setMessage(R.string.appointment_appointment_confirmation)
                        .setPositiveButton(android.R.string.ok) { dialog, _ ->
                            dialog.dismiss()
                            it.startActivity(AppointmentActivity.IntentFactory.createSummaryIntent(it, appointment))
                            // The activity is finished only after the summary has been started, so
                            // leaving ends on the summary.
                            fragment.activity?.finish()
                        }
                        .show()
                }

                // Log analytics
                fragment.analytics.trackEvent(
                    event = AppointmentEvent.CREATE_APPOINTMENT,
                    label = appointment.type?.value,
                    value = "after_valuation=${fragment.isFromValuation}"
                )
            }
            .onFailure {
                println(it.toString())

                // Log the error with the appointment request details
                fragment.crashReporter.logException(
                    it,
                    "create_appointment",
                    mapOf(
                        "agency_id" to agencyId,
                        "type" to fragment.appointmentType.value,
                        "time" to fragment.selectedCalendar.time,
                        "network" to ErrorMapper.toMap(it)
                    )
                )

                // Hides the loader and shows either the no-network message or the
                // appointment-specific error.
                fragment.handleError(it, R.string.appointment_appointment_error)
            }
    }
}
