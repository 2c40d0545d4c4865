/*
 * Lists the customer's upcoming appointments, one tappable text row each, earliest first. The list
 * is loaded in onStart through GetAppointmentsUseCase with the HTTP strategy, so it is refreshed
 * every time the screen becomes visible again. A successful load also sets the shared
 * AccountViewModel's menu to APPOINTMENTS. A failed load shows a toast and leaves the rows from
 * any earlier load in place. Tapping a row opens that appointment's summary.
 */
package unnamed

import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.common.utils.DateUtils
import com.galvinor.ecommerce.databinding.AppointmentsFragmentBinding
import com.galvinor.ecommerce.models.app.appointment.AppAppointment
import com.galvinor.ecommerce.usecases.appointment.GetAppointmentsUseCase
import com.galvinor.ecommerce.viewmodels.account.AccountViewModel
import com.galvinor.ecommerce.viewmodels.account.models.Menu
import com.galvinor.ecommerce.viewmodels.account.models.Strategy
import com.galvinor.ecommerce.views.appointment.activities.AppointmentActivity
import com.galvinor.ecommerce.views.common.fragments.BaseFragment
import com.galvinor.ecommerce.views.common.fragments.ViewBindingInflater
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

/** The customer's coming appointments, from the shop or else the device; each opens its summary, and a button opens the appointment menu. */
class AppointmentsFragment : BaseFragment<AppointmentsFragmentBinding>() {
    private val getAppointmentsUseCase: GetAppointmentsUseCase by inject()

    override fun getBindingInflater(): ViewBindingInflater<AppointmentsFragmentBinding> = AppointmentsFragmentBinding::inflate

    override fun setupViews() {
        binding.toolbar.setTitle(getString(R.string.appointments_title))
        binding.toolbar.setBackButtonListener { activity?.onBackPressed() }
        // Opens the appointment activity on its menu of bookings.
        binding.bookButton.setOnClickListener { startActivity(AppointmentActivity.IntentFactory.createMenuIntent(context)) }
    }

    /** Reads the appointments each time the list shows, as when it comes back after a booking. */
    override fun onStart() {
        super.onStart()
        lifecycleScope.launch {
            // Asks the use case for the HTTP strategy.
            getAppointmentsUseCase.execute(GetAppointmentsUseCase.Parameters(Strategy.HTTP))
                .onSuccess { appointments ->
                    show(appointments.filterNot { it.isExpired() }.sortedBy { it.startAt })
                    // Runs only after a successful load. The view model is scoped to the activity,
                    // so the menu value is shared with the other screens of that activity.
                    getSharedViewModel<AccountViewModel>().menu.value = Menu.APPOINTMENTS
                }
                .onFailure { errorDisplay?.showError(R.string.error_ws) }
        }
    }

    private fun show(appointments: List<AppAppointment>) {
        // The empty message shows only when no appointment is left after filtering.
        binding.emptyTextView.isVisible = appointments.isEmpty()
        // Clears the previous rows so that a repeated onStart does not duplicate them.
        binding.appointmentsLayout.removeAllViews()
        appointments.forEach { appointment ->
            binding.appointmentsLayout.addView(TextView(requireContext()).apply {
                // The same default margin is used as padding on all four sides.
                val padding = resources.getDimensionPixelSize(R.dimen.default_margin)
                setPadding(padding, padding, padding, padding)
                // The first line is the appointment type's text, or a generic text when the type
                // is null; the second line holds the date, in slash format, and the time.
                text = getString(appointment.type?.textResId ?: R.string.appointment_summary_for_appointment) + "\n" + getString(
                    R.string.appointment_book_date,
                    DateUtils.formatDisplayDate(appointment.startAt, DateUtils.DisplayOption.SLASH),
                    DateUtils.formatTime(appointment.startAt)
                )
                setOnClickListener {
                    // Opens the summary of the appointment this row was built for.
                    startActivity(AppointmentActivity.IntentFactory.createSummaryIntent(context, appointment))
                }
            })
        }
    }
}
