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
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.common.imageloader.ImageLoaderInterface
import com.galvinor.ecommerce.core.analytics.screens.ValuationScreen
import com.galvinor.ecommerce.core.ws.exceptions.NoNetworkException
import com.galvinor.ecommerce.models.app.appointment.AppAppointment
import com.galvinor.ecommerce.models.app.customer.AppCustomer
import com.galvinor.ecommerce.models.app.valuation.AppValuation
import com.galvinor.ecommerce.viewmodels.appointment.AppointmentDetailViewModel
import kotlinx.coroutines.launch
import unnamed.AgencyDetails
import unnamed.AnalyticsScreen
import unnamed.AppointmentDetailFragmentBinding
import unnamed.BaseFragment
import unnamed.EventTracker
import unnamed.ViewUtils
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale

class AppointmentDetailFragment : BaseFragment<AppointmentDetailFragmentBinding>() {

    lateinit var appointmentType: AppAppointment.Type

    var isFromValuation: Boolean = false

    var isValuationAccepted: Boolean = false

    var customer: AppCustomer? = null

    var valuationCustomer: AppValuation.Customer? = null

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> AppointmentDetailFragmentBinding =
        AppointmentDetailFragmentGetBindingInflaterClosure

    // View model bound to this fragment's view model store
    internal val viewModel: AppointmentDetailViewModel by run {
        val ownerProducer = AppointmentDetailFragmentSpecialInlinedViewModelDefaultClosure(this)
        val factoryProducer = AppointmentDetailFragmentSpecialInlinedViewModelDefaultClosure2(ownerProducer, null, null, this)
        createViewModelLazy(
            AppointmentDetailViewModel::class,
            AppointmentDetailFragmentSpecialInlinedViewModelDefaultClosure3(ownerProducer),
            factoryProducer
        )
    }

    private var agencyPickerLauncher: ActivityResultLauncher<Intent>? = null

    var agency: AgencyDetails? = null

    var slotsByDate: LinkedHashMap<Date, List<String>>? = null

    // Injected dependencies, resolved on first access
    private val imageLoader: ImageLoaderInterface by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        AppointmentDetailFragmentSpecialInlinedInjectDefaultClosure(this, null, null)
    )

    internal val eventTracker: EventTracker by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        AppointmentDetailFragmentSpecialInlinedInjectDefaultClosure2(this, null, null)
    )

    internal val selectedCalendar = Calendar.getInstance(Locale.getDefault())

    override fun getScreenConfig(): AnalyticsScreen? {
        return null
    }

    override fun initView() {

        viewBinding.mToolbar.setTitle(getString(R.string.appointment_agency_title))

        viewBinding.mToolbar.setBackButtonListener {
            navController?.navigateUp()
        }

        // Retrieve values from the arguments
        AppAppointment.Type.getAppointmentTypeByKey(arguments?.getString("appointment_type"))
            ?.let { appointmentType = it }

        arguments?.getBoolean("is_from_valuation", false)
            ?.let { isFromValuation = it }

        arguments?.getBoolean("is_valuation_accepted", false)
            ?.let { isValuationAccepted = it }

        if (!this::appointmentType.isInitialized) {
            // No appointment type given
            errorDisplay?.showError(R.string.error_ws)
            closeScreen()
            return
        }

        // Agency picker result handling
        agencyPickerLauncher =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { onAgencySelected(it) }

        // Button/facet click callback
        viewBinding.mAgencyFacetWidget.setOnFacetClickListener { showAgencyPicker() }

        viewBinding.mScheduleWidget.setOnFacetClickListener { showAgencyPicker() }

        viewBinding.mChooseAgencyButton.setOnClickListener {
            showAgencyPicker()
        }

        viewBinding.mSubmitButton.setOnClickListener {
            createAppointment(agencyId = agency?.remoteId!!, email = customer?.email!!)
        }

        if (appointmentType == AppAppointment.Type.SALE) {
            ViewUtils.hide(viewBinding.mRegistrationMandatory)
        } else {
            ViewUtils.show(viewBinding.mRegistrationMandatory)
        }

        // UI initialization
        setScheduleVisible(false)

        viewBinding.mSubmitButton.isEnabled = false

        lifecycleScope.launch(block = AppointmentDetailFragmentGetCustomerClosure(this))

        if (isFromValuation) {
            val screen = when (isValuationAccepted) {
                true -> {
                    ValuationScreen.APPOINTMENT_OK
                }
                else -> {
                    ValuationScreen.APPOINTMENT_KO
                }
            }

            analyticsTracker.trackScreen(screen)
        }
    }

    private fun showAgencyPicker() {
        val intent = Intent(context, AgencyPickerActivity::class.java)
        agencyPickerLauncher?.launch(intent)
    }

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

    private fun bindAgency(agency: AgencyDetails, isAccepted: Boolean) {
        this.agency = agency

        viewBinding.mLoader.hide()
        viewBinding.mAgencyFacetWidget.clearFacets()
        viewBinding.mScheduleWidget.clearFacets()

        // Render agency view
        agency.photoUrl?.let {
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

        agency.remoteId
            ?.let { remoteId ->

                viewBinding.mLoader.show()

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

    private fun createAppointment(agencyId: String, email: String) {
        lifecycleScope.launch(block = AppointmentDetailFragmentCreateAppointmentClosure(this, agencyId, email))
    }

    internal fun handleError(throwable: Throwable, @StringRes errorMessageResId: Int) {
        viewBinding.mLoader.hide()
        when (throwable) {
            is NoNetworkException -> errorDisplay?.showNoNetwork()
            else -> errorDisplay?.showError(errorMessageResId)
        }
    }

    companion object {

        const val DEFAULT_VALUE = 0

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
