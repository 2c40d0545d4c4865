/*
 * Shows the delivery options for one offer and vehicle in a spinner where position 0 stands for
 * home delivery and later positions are agencies loaded through the view model. setupViews reads
 * both ids from the arguments, hides the content, registers the observer and then starts the load.
 * On success the observer stores the agencies, fills the adapter, binds the header and reveals the
 * content; on failure it shows an error and navigates back. The stored deliveryAgencies field is
 * shared with the selection listener, which maps a spinner position to an agency at index position
 * - 1.
 */
package com.galvinor.ecommerce.views.offer.fragments.servicedelivery

import android.view.View
import android.widget.AdapterView
import androidx.lifecycle.lifecycleScope
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.common.widget.FontTextView
import com.galvinor.ecommerce.databinding.ServiceDeliveryFragmentBinding
import com.galvinor.ecommerce.models.app.common.AppValue
import com.galvinor.ecommerce.models.app.offer.AppDeliveryAgencies
import com.galvinor.ecommerce.viewmodels.offer.ServiceDeliveryViewModel
import com.squareup.picasso.Picasso
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AgencyAdapter
import com.galvinor.ecommerce.core.analytics.AnalyticsScreen
import com.galvinor.ecommerce.views.common.fragments.BaseFragment
import com.galvinor.ecommerce.views.common.fragments.ViewBindingInflater
import unnamed.AgencyTouchListener
import unnamed.ErrorDisplay
import unnamed.formatPrice
import unnamed.hide
import unnamed.show

class ServiceDeliveryFragment : BaseFragment<ServiceDeliveryFragmentBinding>() {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    private var offerId: String? = null
    private var vehicleId: String? = null
    /**
     * Stays null until the first successful load, so selection events before then change nothing.
     */
    private var deliveryAgencies: AppDeliveryAgencies? = null
    private var agencyAdapter: AgencyAdapter? = null
    private val viewModel: ServiceDeliveryViewModel by viewModel()
    var firstLoad: Boolean = true

    /**
     * Changes the spinner container and both detail panels together: GONE while loading, VISIBLE
     * once agencies arrive.
     */
    fun setContentVisibility(visibility: Int) {
        viewBinding.spinnerInclude.root.visibility = visibility
        viewBinding.agencyDetailsConstraintLayout.visibility = visibility
        viewBinding.homeDetailsConstraintLayout.visibility = visibility
    }

    fun setDeliveryDelayText(
        view: FontTextView,
        value: AppValue<Int, AppDeliveryAgencies.DeliveryDelayUnit>
    ) {
        // The when lists every unit, so a new DeliveryDelayUnit value needs its own branch here.
        // Days: 0 gives the "soon" text, 2 gives 48 hours, and 5 gives 5 days; weeks and months
        // pass their count through unchanged.
        view.text = when (value.type) {
            AppDeliveryAgencies.DeliveryDelayUnit.DAY -> {
                if (value.value == 0) getString(R.string.services_delivery_delay_soon_text)
                else {
                    // Up to three days the delay is given in hours
                    if (value.value in 1..3)
                        getString(
                            R.string.services_delivery_delay_hour_text,
                            value.value * 24
                        )
                    else
                        getString(
                            R.string.services_delivery_delay_day_text,
                            value.value
                        )
                }
            }
            AppDeliveryAgencies.DeliveryDelayUnit.WEEK -> getString(R.string.services_delivery_delay_week_text, value.value)
            AppDeliveryAgencies.DeliveryDelayUnit.MONTH -> getString(R.string.services_delivery_delay_month_text, value.value)
        }
    }

    /**
     * Fills the header with the lowest price, formatted by formatPrice, and the agency count, and
     * sets the delay text on the agency delay view before showing the header layout.
     */
    fun bindAgencyHeader(min: Double, agencyCount: Int, value: AppValue<Int, AppDeliveryAgencies.DeliveryDelayUnit>) {
        viewBinding.agencyDeliveryPriceTextView.text =
            getString(
                R.string.services_delivery_agency_title,
                min.formatPrice()
            )
        viewBinding.numberAgenciesTextView.text = getString(R.string.services_delivery_agency_subtitle, agencyCount)
        setDeliveryDelayText(viewBinding.agencyDeliveryDelayTextView, value)
        viewBinding.agencyDeliveryConstraintLayout.show()
    }

    override fun setupViews() {
        val offerIdArgument = arguments?.getString("offer_id_parameter")
        val vehicleIdArgument = arguments?.getString("vehicle_id_parameter")
        // If either id is missing, the fragment shows an error and leaves, and no loading or
        // spinner setup happens.
        if (null == offerIdArgument || null == vehicleIdArgument) {
            errorDisplay?.showError(R.string.error_ws)
            navigateBack()
        } else {
            offerId = offerIdArgument
            vehicleId = vehicleIdArgument
            // Content stays hidden until the observer receives a successful result.
            setContentVisibility(View.GONE)
            // The observer is registered before the load is launched.
            observeViewModel()
            getDeliveryAgencies()
            // The adapter is created only when a context is present, which is why later uses go
            // through agencyAdapter?.
            context?.let {
                agencyAdapter = AgencyAdapter(it, 0)
                viewBinding.spinnerInclude.spinner.adapter = agencyAdapter
            }
            viewBinding.spinnerInclude.spinner.setOnTouchListener(AgencyTouchListener(this))
            viewBinding.spinnerInclude.spinner.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {

                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        // The adapter holds a null entry followed by the agencies, so valid
                        // positions run from 0 to size. For example, with 3 agencies, positions 0
                        // to 3 pass this check.
                        if (
                            null != deliveryAgencies
                            &&
                            position < deliveryAgencies!!.agencies.size + 1
                        ) {
                            // A nonzero position selects the agency one index lower, since
                            // position 0 is taken by the null home-delivery entry.
                            if (0 != position) {
                                bindAgency(deliveryAgencies!!.agencies[position - 1])
                                viewBinding.homeDetailsConstraintLayout.hide()
                            } else {
                                // Position 0 is home delivery, so the agency panel is hidden and
                                // the home panel shown.
                                viewBinding.agencyDetailsConstraintLayout.hide()
                                viewBinding.homeDetailsConstraintLayout.show()
                            }
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {
                    }
                }
        }
    }

    /** Lists the agencies, home delivery first, under a header with the lowest price and the delay the view model chose. */
    private fun observeViewModel() {
        viewModel.deliveryAgencies.observe(viewLifecycleOwner) { result ->
            result.onSuccess { agencies ->
                deliveryAgencies = agencies
                // Clearing first keeps a repeated result from appending a second copy of the list;
                // the leading null is the home-delivery entry that the selection listener expects
                // at position 0.
                agencyAdapter?.run {
                    clear()
                    add(null)
                    addAll(agencies.agencies)
                }
                // The header is bound only when the view model already holds a delivery time and
                // the list is not empty; the emptiness check also keeps minOf from throwing. For
                // example, prices 12.5 and 8.0 give a header price of 8.0.
                viewModel.deliveryTime.value?.takeIf { agencies.agencies.isNotEmpty() }?.let { bindAgencyHeader(agencies.agencies.minOf { it.price }, agencies.agencies.size, it) }
                setContentVisibility(View.VISIBLE)
            }.onFailure {
                errorDisplay?.showError(R.string.error_ws)
                navigateBack()
            }
        }
    }

    private fun getDeliveryAgencies() {
        // The load waits until the lifecycle is at least STARTED. The !! operators rely on
        // setupViews having set both ids before this call.
        lifecycleScope.launchWhenStarted {
            viewModel.loadDeliveryAgencies(
                offerId!!,
                vehicleId!!
            )
        }
    }

    fun bindAgency(agencyDelivery: AppDeliveryAgencies.AgencyDelivery) {
        // An empty URL sets the placeholder directly. Otherwise Picasso shows the placeholder
        // until the image loads and falls back to nothing else here.
        if (0 < agencyDelivery.agency.pictureUrl.length)
            Picasso.get()
                .load(agencyDelivery.agency.pictureUrl)
                .placeholder(R.drawable.placeholder_no_image_found)
                .into(viewBinding.agencyImageView)
        else
            viewBinding.agencyImageView.setImageResource(R.drawable.placeholder_no_image_found)
        viewBinding.agencyNameTextView.text =
            getString(R.string.services_delivery_agency_name, agencyDelivery.agency.name)
        viewBinding.agencyAddressTextView.text =
            getString(
                R.string.services_delivery_agency_address,
                agencyDelivery.agency.address.streetAddress,
                agencyDelivery.agency.address.zipcode,
                agencyDelivery.agency.address.city
            )
        // Both the delay text and the details panel are shown, so they appear even if the header
        // was never bound.
        viewBinding.agencyDeliveryDelayTextView.show()
        viewBinding.agencyDetailsConstraintLayout.show()
    }

    override fun getBindingInflater(): ViewBindingInflater<ServiceDeliveryFragmentBinding> =
        ServiceDeliveryFragmentBinding::inflate

    /**
     * Returning null gives this screen no analytics screen.
     */
    override fun getAnalyticsScreen(): AnalyticsScreen? {
        return null
    }
}
