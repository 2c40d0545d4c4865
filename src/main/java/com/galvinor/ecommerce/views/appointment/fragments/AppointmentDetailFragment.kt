/*
 * Lets the user pick an agency, a day and a time slot, then books an appointment of the type
 * passed in the arguments. setupViews reads the arguments, wires the widgets, and starts with the
 * schedule hidden and submit disabled. The agency button opens AgenciesMapActivity, and the id it
 * returns is fetched through the view model and handed to bindAgency, which renders the agency and
 * loads its slots grouped by date. Choosing a date writes the day into selectedCalendar and lists
 * that day's slots. Choosing a slot writes the hour and minute and enables submit, which passes
 * the agency, the customer and selectedCalendar to
 * AppointmentDetailFragmentCreateAppointmentClosure.
 */
package com.galvinor.ecommerce.views.appointment.fragments

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.common.ViewUtils
import com.galvinor.ecommerce.common.imageloader.ImageLoaderInterface
import com.galvinor.ecommerce.core.CrashReporter
import com.galvinor.ecommerce.core.analytics.AnalyticsScreen
import com.galvinor.ecommerce.core.analytics.screens.ValuationScreen
import com.galvinor.ecommerce.core.ws.exceptions.NoNetworkException
import com.galvinor.ecommerce.databinding.AppointmentDetailFragmentBinding
import com.galvinor.ecommerce.models.app.appointment.AppAppointment
import com.galvinor.ecommerce.models.app.customer.AppCustomer
import com.galvinor.ecommerce.models.app.valuation.AppValuation
import com.galvinor.ecommerce.viewmodels.appointment.AppointmentDetailViewModel
import com.galvinor.ecommerce.views.appointment.activities.AgenciesMapActivity
import com.galvinor.ecommerce.views.common.fragments.BaseFragment
import com.galvinor.ecommerce.views.common.fragments.ViewBindingInflater
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AgencyDetails
import unnamed.hide
import unnamed.show
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale

class AppointmentDetailFragment : BaseFragment<AppointmentDetailFragmentBinding>() {

    /**
     * Resolved from the "appointment_type" argument. If it cannot be resolved, setupViews leaves
     * it uninitialized and closes the screen. The schedule request and the creation closure both
     * read it.
     */
    lateinit var appointmentType: AppAppointment.Type

    /**
     * Read from "is_from_valuation". When true, a valuation screen is tracked, and after creation
     * the on-created closure is also launched.
     */
    var isFromValuation: Boolean = false

    /**
     * Read from "is_valuation_accepted". Only used to choose between the APPOINTMENT_OK and
     * APPOINTMENT_KO screens.
     */
    var isValuationAccepted: Boolean = false

    /**
     * Its id is sent as customerId on submit, and its address zip code is the fallback for
     * zipCode.
     */
    var customer: AppCustomer? = null

    var valuationCustomer: AppValuation.Customer? = null

    override fun getBindingInflater(): ViewBindingInflater<AppointmentDetailFragmentBinding> =
        AppointmentDetailFragmentBinding::inflate

    // View model bound to this fragment's view model store
    internal val viewModel: AppointmentDetailViewModel by viewModel()

    /**
     * Set in setupViews. Until then it is null and showAgencyPicker launches nothing.
     */
    private var agencyPickerLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * The agency last passed to bindAgency. Its remoteId preselects the agency in the picker and
     * is sent as agencyId on submit.
     */
    var agency: AgencyDetails? = null

    /**
     * Slots from getAgencySchedules, keyed by day in insertion order. Each entry is an "HH:mm"
     * string that onSlotSelected parses.
     */
    var slotsByDate: LinkedHashMap<Date, List<String>>? = null

    // Injected dependencies, resolved on first access
    private val imageLoader: ImageLoaderInterface by inject()

    internal val crashReporter: CrashReporter by inject()

    /**
     * Built up in two steps: the day from onDateSelected, then the hour and minute from
     * onSlotSelected. Its time is the appointment date sent to the view model and logged on
     * failure.
     */
    internal val selectedCalendar = Calendar.getInstance(Locale.getDefault())

    /** Where the agencies are looked for: the valuation customer's zip code, else the customer's. */
    internal val zipCode get() = valuationCustomer?.zipCode ?: customer?.address?.zipCode

    /**
     * No screen is reported here. The only screen tracked is the valuation one at the end of
     * setupViews.
     */
    override fun getAnalyticsScreen(): AnalyticsScreen? {
        return null
    }

    override fun setupViews() {

        viewBinding.mToolbar.setTitle(getString(R.string.appointment_agency_title))

        viewBinding.mToolbar.setBackButtonListener {
            activity?.onBackPressed()
        }

        // Retrieve values from the arguments
        AppAppointment.Type.getAppointmentTypeByKey(arguments?.getString("appointment_type"))
            ?.let { appointmentType = it }

        // getBoolean falls back to false when the key is missing or was stored as null.
        arguments?.getBoolean("is_from_valuation", false)
            ?.let { isFromValuation = it }

        arguments?.getBoolean("is_valuation_accepted", false)
            ?.let { isValuationAccepted = it }

        // A missing or unknown type key leaves the lateinit unset. The screen then shows an error,
        // finishes the activity and returns before any listener is wired.
        if (!this::appointmentType.isInitialized) {
            // No appointment type given
            errorDisplay?.showError(R.string.error_ws)
            activity?.finish()
            return
        }

        // Agency picker result handling
        agencyPickerLauncher =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { onAgencySelected(it) }

        // Button/facet click callback
        viewBinding.mAgencyFacetWidget.setOnFacetClickListener { facet, isSelected -> onDateSelected(facet?.getFacetTag() as Date, isSelected) }

        // Slot facets carry their "HH:mm" string as the tag, so it is cast to String.
        viewBinding.mScheduleWidget.setOnFacetClickListener { facet, isSelected -> onSlotSelected(facet?.getFacetTag() as String, isSelected) }

        viewBinding.mChooseAgencyButton.setOnClickListener {
            showAgencyPicker()
        }

        // Submit only becomes enabled through onSlotSelected, so by then an agency has been bound
        // and a day and slot chosen.
        viewBinding.mSubmitButton.setOnClickListener {
            createAppointment(agencyId = agency?.remoteId!!, customerId = customer?.id!!)
        }

        // The registration-mandatory notice is hidden for SALE and shown for every other type.
        if (appointmentType == AppAppointment.Type.SALE) {
            ViewUtils.hide(viewBinding.mRegistrationMandatory)
        } else {
            ViewUtils.show(viewBinding.mRegistrationMandatory)
        }

        // UI initialization
        setScheduleVisible(false)

        // Stays disabled until a slot is selected. bindAgency and onDateSelected disable it again.
        viewBinding.mSubmitButton.isEnabled = false

        lifecycleScope.launch(block = AppointmentDetailFragmentGetCustomerClosure(this))

        // Only appointments reached from a valuation track a screen, chosen by whether the
        // valuation was accepted.
        if (isFromValuation) {
            val screen = when (isValuationAccepted) {
                true -> {
                    ValuationScreen.APPOINTMENT_OK
                }
                else -> {
                    ValuationScreen.APPOINTMENT_KO
                }
            }

            analytics.trackScreen(screen)
        }
    }

    /**
     * Passes the current agency id (null if none is bound yet) and the zip code. The chosen agency
     * comes back through onAgencySelected.
     */
    private fun showAgencyPicker() {
        val intent = Intent(context, AgenciesMapActivity::class.java)
            .putExtra("agency_id_parameter", agency?.remoteId)
            .putExtra("agency_zip_code_parameter", zipCode)
        agencyPickerLauncher?.launch(intent)
    }

    /**
     * When showing, the scroll waits 100 ms so the newly shown widget's top position has time to
     * update before scrolling to it.
     */
    private fun setScheduleVisible(visible: Boolean) {
        if (visible) {
            ViewUtils.show(viewBinding.mScheduleWidget)
            Handler(Looper.getMainLooper()).postDelayed({
                viewBinding.mAppointmentNestedScrollView.smoothScrollTo(
                    0,
                    viewBinding.mScheduleWidget.top
                )
            }, 100)
        } else {
            ViewUtils.hide(viewBinding.mScheduleWidget)
        }
    }

    /**
     * Picking or unpicking a day drops any chosen slot and disables submit. Setting time from the
     * date also resets the hour and minute until a slot is picked. Deselecting hides the slot
     * list.
     */
    private fun onDateSelected(date: Date, isSelected: Boolean) {
        selectedCalendar.time = date
        viewBinding.mSubmitButton.isEnabled = false
        viewBinding.mScheduleWidget.clearFacets()
        if (isSelected) viewBinding.mScheduleWidget.bind(slotsByDate?.get(date))
        setScheduleVisible(isSelected)
    }

    /**
     * For example, "09:15" splits into 9 and 15, which become the hour and minute. Seconds and
     * milliseconds keep the values from the chosen date. Deselecting a slot still writes its time
     * but disables submit.
     */
    private fun onSlotSelected(time: String, isSelected: Boolean) {
        val (hours, minutes) = time.split(":").map(String::toInt)
        selectedCalendar.set(Calendar.HOUR_OF_DAY, hours)
        selectedCalendar.set(Calendar.MINUTE, minutes)
        viewBinding.mSubmitButton.isEnabled = isSelected
    }

    /**
     * Ignored unless the picker returns RESULT_OK with an "agency_id_parameter" extra. The details
     * are then fetched and bound as an accepted choice, and on failure handleError hides the
     * loader.
     */
    private fun onAgencySelected(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            result.data
                ?.getStringExtra("agency_id_parameter")
                ?.let { agencyId ->
                    viewBinding.mLoader.show()
                    lifecycleScope.launch {
                        viewModel
                            .getAgency(agencyId)
                            .onSuccess { bindAgency(it, true) }
                            .onFailure {
                                println(it.toString())
                                handleError(it, R.string.error_ws)
                            }
                    }
                }
        }
    }

    /**
     * Clears any previous day, slot and schedule before rendering, so a new agency always starts
     * from a blank selection. isAccepted only controls the "chosen" label.
     */
    internal fun bindAgency(agency: AgencyDetails, isAccepted: Boolean) {
        this.agency = agency

        viewBinding.mLoader.hide()
        viewBinding.mAgencyFacetWidget.clearContent()
        viewBinding.mScheduleWidget.clearFacets()
        setScheduleVisible(false)
        viewBinding.mSubmitButton.isEnabled = false

        // Render agency view
        agency.photoUrl?.let {
            // The placeholder image is shown if the photo cannot be loaded.
            imageLoader.load(
                it,
                viewBinding.mAgencyPhotoImageView,
                R.drawable.placeholder_no_image_found
            )
        }
        viewBinding.mAgencyNameTextView.text =
            getString(R.string.services_delivery_agency_name, agency.name)
        viewBinding.mAgencyAddressTextView.text = getString(
            R.string.services_delivery_agency_address_and_phone2,
            agency.address,
            agency.postalCode,
            agency.city,
            agency.phone
        )
        if (isAccepted) {
            viewBinding.mSelectedAgencyTextView.text = getString(R.string.appointment_agency_choosen)
        }

        // Without a remoteId no schedule is requested and the date widget stays empty.
        agency.remoteId
            ?.let { remoteId ->

                viewBinding.mLoader.show()

                // Slots are requested from the current moment. They are stored in slotsByDate
                // before the date widget is bound, so onDateSelected can look them up.
                lifecycleScope.launch {
                    viewModel
                        .getAgencySchedules(remoteId, Calendar.getInstance().time, appointmentType)
                        .onSuccess {
                            slotsByDate = it
                            viewBinding.mLoader.hide()
                            viewBinding.mAgencyFacetWidget.bind(it)
                        }
                        .onFailure {
                            println(it.toString())
                            handleError(it, R.string.error_ws)
                        }
                }
            }
    }

    /**
     * The loader shown here is hidden by the closure on success, or through handleError on
     * failure.
     */
    private fun createAppointment(agencyId: String, customerId: String) {
        viewBinding.mLoader.show()
        lifecycleScope.launch(block = AppointmentDetailFragmentCreateAppointmentClosure(this, agencyId, customerId))
    }

    /**
     * Hides the loader first. A NoNetworkException gets the no-network message, and any other
     * error gets the given string resource.
     */
    internal fun handleError(throwable: Throwable, @StringRes errorMessageResId: Int) {
        viewBinding.mLoader.hide()
        when (throwable) {
            is NoNetworkException -> errorDisplay?.showNoNetworkError()
            else -> errorDisplay?.showError(errorMessageResId)
        }
    }

    companion object {

        const val DEFAULT_VALUE = 0

        /**
         * The keys match those read in setupViews. The type is stored by its value and resolved
         * back through getAppointmentTypeByKey, and a null flag is read back as false.
         */
        fun newInstance(
            type: AppAppointment.Type,
            isFromValuation: Boolean?,
            isValuationAccepted: Boolean?
        ): AppointmentDetailFragment =
            AppointmentDetailFragment().apply {
                arguments = bundleOf(
                    "appointment_type" to type.value,
                    "is_from_valuation" to isFromValuation,
                    "is_valuation_accepted" to isValuationAccepted
                )
            }
    }
}
