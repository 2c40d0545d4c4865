/*
 * Shows a vehicle's diagnostic screen for an offer. It reads the offer and vehicle ids from the
 * fragment arguments, then loads the vehicle condition through the injected view model. On success
 * it fills a tabbed pager with mechanical, exterior and interior pages. A missing argument or a
 * failed load shows a generic web-service error and leaves the screen. The loading indicator is
 * shown before the request and hidden on either outcome.
 */
package com.galvinor.ecommerce.views.offer.fragments.vehiclestate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.databinding.VehicleStatePagerFragmentBinding
import com.galvinor.ecommerce.viewmodels.offer.VehicleStatePagerViewModel
import com.galvinor.ecommerce.viewmodels.offer.models.VehicleStatePageType
import com.galvinor.ecommerce.views.common.fragments.BaseFragment
import com.galvinor.ecommerce.views.common.fragments.ViewBindingInflater
import com.google.android.material.tabs.TabLayoutMediator
import org.koin.android.ext.android.inject

class VehicleStatePagerFragment : BaseFragment<VehicleStatePagerFragmentBinding>() {
    private val viewModel by inject<VehicleStatePagerViewModel>()
    /**
     * This list sets both the adapter's page order and the tab titles, so a given position always
     * refers to the same type: position 0 is MECHANICAL.
     */
    private val pageTypes = listOf(
        VehicleStatePageType.MECHANICAL,
        VehicleStatePageType.EXTERIOR,
        VehicleStatePageType.INTERIOR
    )

    companion object {
        private const val initialPage = 0
    }

    override fun setupViews() {
        binding.toolbar.setTitle(getString(R.string.diagnostic))

        binding.toolbar.setBackButtonListener {
            findNavController().popBackStack()
        }

        val offerId = arguments?.getString("offer_id_parameter")
        val vehicleId = arguments?.getString("vehicle_id_parameter")

        // Both ids are required. Returning here skips the loading indicator and the request
        // entirely.
        if (offerId == null || vehicleId == null) {
            errorDisplay?.showError(R.string.error_ws)
            navigateBack()
            return
        }

        showLoading()

        // The request starts only once the lifecycle reaches STARTED, and lifecycleScope cancels
        // it when the fragment is destroyed.
        lifecycleScope.launchWhenStarted {
            viewModel.getVehicleCondition(offerId, vehicleId)
                .onSuccess { vehicleCondition ->
                    hideLoading()
                    // The adapter must be set before TabLayoutMediator.attach, which throws if the
                    // ViewPager2 has no adapter.
                    binding.viewPager.adapter =
                        VehicleStatePagerAdapter(
                            this@VehicleStatePagerFragment,
                            pageTypes,
                            vehicleCondition
                        )

                    // Each tab's title comes from the pageTypes entry at the same position the
                    // adapter uses, so tabs and pages stay matched.
                    TabLayoutMediator(
                        binding.tabLayout,
                        binding.viewPager,
                        { tab, position -> tab.text = getString(pageTypes[position].titleResId) }
                    ).attach()

                    binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {})
                }.onFailure {
                    // The loading indicator is hidden before the error and the back navigation so
                    // it does not remain after leaving.
                    hideLoading()
                    errorDisplay?.showError(R.string.error_ws)
                    navigateBack()
                }
        }

    }

    override fun getAnalyticsScreen() =
        null

    override fun getBindingInflater(): ViewBindingInflater<VehicleStatePagerFragmentBinding> =
        VehicleStatePagerFragmentBinding::inflate
}
