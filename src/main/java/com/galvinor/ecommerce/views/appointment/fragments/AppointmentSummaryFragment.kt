/*
 * Shows the summary of one booked appointment, taken from the fragment arguments under
 * "appointment": its type icon and label, its date and time, and, once loaded through the view
 * model, the agency's contact, photo, name and address. The agency load runs in the lifecycle
 * scope and stores its result in the agency field. The itinerary button reads that field, while
 * the calendar button reads the texts already on screen, so what both buttons produce depends on
 * whether the load has finished. Without an appointment argument, the fragment shows an error and
 * goes back.
 */
package com.galvinor.ecommerce.views.appointment.fragments

import android.content.Intent
import android.net.Uri
import android.provider.CalendarContract
import androidx.lifecycle.lifecycleScope
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.common.ViewUtils
import com.galvinor.ecommerce.common.imageloader.ImageLoaderInterface
import com.galvinor.ecommerce.common.utils.DateUtils
import com.galvinor.ecommerce.core.analytics.AnalyticsScreen
import com.galvinor.ecommerce.core.ws.exceptions.NoNetworkException
import com.galvinor.ecommerce.databinding.AppointmentSummaryFragmentBinding
import com.galvinor.ecommerce.models.app.appointment.AppAppointment
import com.galvinor.ecommerce.viewmodels.appointment.AppointmentSummaryViewModel
import com.galvinor.ecommerce.views.common.fragments.BaseFragment
import com.galvinor.ecommerce.views.common.fragments.ViewBindingInflater
import com.google.android.gms.maps.model.LatLng
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AgencyDetails

class AppointmentSummaryFragment : BaseFragment<AppointmentSummaryFragmentBinding>() {

    // Const
    companion object {
        const val DEFAULT_STATE = 0
    }

    private val viewModel: AppointmentSummaryViewModel by viewModel()

    private lateinit var appointment: AppAppointment
    /**
     * Stays null until getAgency succeeds, so openMaps returns early before then.
     */
    private var agency: AgencyDetails? = null

    private val imageLoader : ImageLoaderInterface by inject()

    /**
     * Added to the start time for the calendar entry: 30 × 60 × 1000 = 1,800,000 ms.
     */
    private val eventDuration = 1_800_000L //30 Minutes


    override fun setupViews() {
        viewBinding.toolbar.setTitle(getString(R.string.appointment_summary_title))
        viewBinding.toolbar.setBackButtonListener { activity?.onBackPressed() }

        // If the argument is missing, appointment stays uninitialized and the check below takes
        // the error path.
        arguments?.getParcelable<AppAppointment>("appointment")?.let { appointment = it }

        if (::appointment.isInitialized) {
            // launchWhenStarted runs the load only while the lifecycle is at least STARTED.
            lifecycleScope.launchWhenStarted { getAgency() }

            // Only SALE hides the registration notice. Every other type, including a null type,
            // shows it.
            if (appointment.type == AppAppointment.Type.SALE) {
                ViewUtils.hide(viewBinding.mRegistrationMandatory)
            } else {
                ViewUtils.show(viewBinding.mRegistrationMandatory)
            }

            // A null type falls back to a generic icon and subject label.
            val iconId = appointment.type?.imageResId ?: R.drawable.ic_buy_sell_on
            val textId = appointment.type?.textResId ?: R.string.appointment_summary_for_appointment

            viewBinding.mAppointTypeIcon.setImageResource(iconId)
            viewBinding.mAppointmentSubjectTextView.setText(textId)
            viewBinding.mDateTextView.text = getString(
                R.string.appointment_book_date,
                DateUtils.formatDisplayDate(
                    appointment.startAt, DateUtils.DisplayOption.SLASH
                ),
                DateUtils.formatTime(appointment.startAt)
            )
            viewBinding.mAddToCalendarButton.setOnClickListener { addToCalendar() }
            viewBinding.mSeeItineraryButton.setOnClickListener { openMaps() }

        } else {
            errorDisplay?.showError(R.string.error_ws)
            activity?.onBackPressed()
        }
    }


    private suspend fun getAgency() {

        // The success value may itself be null. The agency views are then still filled, with null
        // arguments in the formatted strings.
        viewModel.loadAgency(appointment.agency.id).onSuccess {
            agency = it
            val contact = it?.contact
            // The team message and contact photo are only set when a contact exists. Otherwise
            // those views keep whatever they held before.
            if (contact != null) {
                val photoUrl = contact.photoUrl
                if (photoUrl != null) {
                    imageLoader.load(photoUrl, viewBinding.mPhotoImageView)
                }
                viewBinding.mTeamTextView.text = getString(
                    R.string.appointment_summary_team_message,
                    contact.firstName,
                    contact.lastName,
                    agency?.name
                )
            }
            // A missing agency photo shows the placeholder directly. The placeholder is also
            // passed to the loader for the URL case.
            if (agency?.photoUrl != null){
                imageLoader.load(agency?.photoUrl!!, viewBinding.mAgencyPhotoImageView, R.drawable.placeholder_no_image_found)
            } else {
                viewBinding.mAgencyPhotoImageView.setImageResource(R.drawable.placeholder_no_image_found)
            }

            viewBinding.mAgencyName.text = getString(R.string.services_delivery_agency_name, agency?.name)
            viewBinding.mAgencyAdress.text = getString(
                R.string.services_delivery_agency_address_and_phone2,
                agency?.address,
                agency?.postalCode,
                agency?.city,
                agency?.phone

            )
        }
            .onFailure {

                println(it.toString())
                // Only NoNetworkException gets its own message. Every other failure shows the
                // generic web-service error.
                if (it is NoNetworkException) {
                    errorDisplay?.showNoNetworkError()
                } else {
                    errorDisplay?.showError(R.string.error_ws)
                }
            }

    }


    private fun addToCalendar() {
        // Returns silently if the fragment is no longer attached.
        val context = context ?: return

        val startAt = appointment.startAt
        val title = getString(R.string.appointment_summary_event_title)
        // Reuses the label shown on screen, so the event text matches the displayed subject.
        val description = getString(
            R.string.appointment_book_subject,
            viewBinding.mAppointmentSubjectTextView.text.toString()
        )
        // Built from the displayed agency views, so clicking before the agency loads uses their
        // text from before the load.
        val eventLocation = viewBinding.mAgencyName.text.toString() + " " + viewBinding.mAgencyAdress.text.toString()
        val intent = Intent(Intent.ACTION_INSERT)
            .setData(CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startAt.time)
            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, startAt.time + eventDuration)
            .putExtra(CalendarContract.Events.TITLE, title)
            .putExtra(CalendarContract.Events.EVENT_LOCATION, eventLocation)
            .putExtra(CalendarContract.Events.DESCRIPTION, description)

        // Without this check, startActivity would throw when no app handles the insert intent.
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else {
            errorDisplay?.showError(R.string.error_ws)
        }
    }

    private fun openMaps() {
        val location = agency?.location

        // The !! calls below depend on hasCoordinates having returned true.
        if (location == null || !location.hasCoordinates()) return

        val latLng = LatLng(location.latitude!!, location.longitude!!)

        val context = context ?: return

        // For example, coordinates 48.85 and 2.35 give the URI google.navigation:q=48.85,2.35.
        val gmmIntentUri = Uri.parse("google.navigation:q=" + latLng.latitude + "," + latLng.longitude)
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        // Restricting the intent to the Maps package means that, when that app is absent,
        // resolveActivity returns null and the maps-not-found error shows.
        mapIntent.setPackage("com.google.android.apps.maps")
        if (mapIntent.resolveActivity(context.packageManager) != null) {
            context.startActivity(mapIntent)
        } else {
            errorDisplay?.showError(R.string.error_maps_not_found)
        }
    }

    override fun getBindingInflater(): ViewBindingInflater<AppointmentSummaryFragmentBinding> =
        AppointmentSummaryFragmentBinding::inflate

    override fun getAnalyticsScreen(): AnalyticsScreen? = null
}
