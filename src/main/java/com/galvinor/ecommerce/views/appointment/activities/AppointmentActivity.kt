/*
 * Routes the appointment flow to one of three screens, chosen by a parcelable mode extra: a menu,
 * the detail for an appointment type, or the summary of a given appointment. The nested
 * IntentFactory builds intents that carry the mode plus the extras each screen needs.
 * setupFragment reads them back under the same keys, so the keys and value types must match in
 * both places. When the mode is missing, or the detail type or summary appointment is absent, the
 * activity shows a generic error and finishes without adding a fragment.
 */
package com.galvinor.ecommerce.views.appointment.activities

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.LayoutInflater
import androidx.core.os.bundleOf
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.databinding.AppointmentActivityBinding
import com.galvinor.ecommerce.models.app.appointment.AppAppointment
import com.galvinor.ecommerce.viewmodels.appointment.models.AppointmentFragmentMode
import com.galvinor.ecommerce.views.appointment.fragments.AppointmentDetailFragment
import com.galvinor.ecommerce.views.appointment.fragments.AppointmentMenuFragment
import com.galvinor.ecommerce.views.appointment.fragments.AppointmentSummaryFragment
import unnamed.ErrorDisplay

class AppointmentActivity : ErrorDisplay<AppointmentActivityBinding>() {

    override val bindingInflater: (LayoutInflater) -> AppointmentActivityBinding
        get() = AppointmentActivityBinding::inflate

    override val containerId get() = R.id.fragmentContentLayout

    override fun setupFragment() {
        // Extract appointment type
        val appointmentTypeValue = intent?.extras?.getString("appointment_type")
        // The type travels as its value string and is mapped back here; a missing extra leaves it
        // null, and the DETAIL branch then fails.
        val appointmentType = appointmentTypeValue?.let { AppAppointment.Type.getAppointmentTypeByKey(it) }

        // Extract valuation status
        val isFromValuation = intent?.extras?.getBoolean("is_from_valuation")
        // getBoolean gives false for a missing key, so these flags are null only when the intent
        // or its extras are absent.
        val isValuationAccepted = intent?.extras?.getBoolean("is_valuation_accepted")

        // All extras are read up front, though each branch uses only the ones its mode needs.
        val appointment = intent?.extras?.getParcelable<AppAppointment>("appointment")

        // Extract current activity mode
        val activityMode = intent?.extras?.getParcelable<AppointmentFragmentMode>("fragment_mode")

        // Start with current mode
        when (activityMode) {
            // An intent not built by IntentFactory may lack the mode; this branch then ends the
            // activity with nothing shown.
            null -> {
                // Show error message & finish
                showError(R.string.error_ws)
                finish()
            }

            AppointmentFragmentMode.MENU -> {
                // Load appointment menu
                val fragment = AppointmentMenuFragment()

                // The menu needs no extras, so it can always be added once the mode is MENU.
                addFragment(fragment, "APPOINTMENT")
            }

            AppointmentFragmentMode.DETAIL -> {
                // Config fragment if appointment type exists
                if (appointmentType != null) {
                    // Add detail fragment
                    val fragment = AppointmentDetailFragment.newInstance(appointmentType, isFromValuation, isValuationAccepted)

                    // The valuation flags are passed as nullable values; intents from
                    // createDetailIntent always set is_from_valuation to true.
                    addFragment(fragment, "APPOINTMENT_DETAIL")
                } else {
                    // Show error message & finish
                    showError(R.string.error_ws)
                    finish()
                }
            }

            AppointmentFragmentMode.SUMMARY -> {
                // Config fragment if parcelable exists
                if (appointment != null) {
                    // Add summary fragment
                    val arguments = bundleOf("appointment" to appointment)
                    // Unlike the detail screen, the summary fragment gets its appointment through
                    // a bundle under the same appointment key.
                    val fragment = AppointmentSummaryFragment().apply { this.arguments = arguments }

                    addFragment(fragment, "APPOINTMENT_SUMMARY")
                } else {
                    // Show error message & finish
                    showError(R.string.error_ws)
                    finish()
                }
            }
        }
    }

    override fun enterAnimation() {
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left_fade_out)
    }

    override fun exitAnimation() {
        overridePendingTransition(R.anim.enter_from_left_fade_in, R.anim.exit_to_right)
    }

    object IntentFactory {

        fun createMenuIntent(context: Context?) = Intent(context, AppointmentActivity::class.java).apply {
            // The cast selects the Parcelable overload of putExtra, which matches the
            // getParcelable call that reads the mode back.
            this.putExtra("fragment_mode", AppointmentFragmentMode.MENU as Parcelable)
        }

        fun createDetailIntent(
            context: Context?,
            appointmentType: AppAppointment.Type,
            isValuationAccepted: Boolean,
        ) = Intent(context, AppointmentActivity::class.java).apply {
            // The type is stored by its value string, which setupFragment maps back with
            // getAppointmentTypeByKey.
            this.putExtra("fragment_mode", AppointmentFragmentMode.DETAIL as Parcelable)
            // Parameters
            this.putExtra("appointment_type", appointmentType.value)
            // Detail intents built here always mark the flow as coming from a valuation; only the
            // acceptance flag varies.
            this.putExtra("is_from_valuation", true)
            this.putExtra("is_valuation_accepted", isValuationAccepted)
        }

        fun createSummaryIntent(context: Context?, appointment: AppAppointment) =
            Intent(context, AppointmentActivity::class.java).apply {
                // The appointment is put as a parcelable, the same way setupFragment reads it with
                // getParcelable.
                this.putExtra("fragment_mode", AppointmentFragmentMode.SUMMARY as Parcelable)
                // Parameters
                this.putExtra("appointment", appointment)
            }
    }
}
