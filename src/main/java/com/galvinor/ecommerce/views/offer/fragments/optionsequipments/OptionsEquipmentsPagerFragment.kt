/*
 * Shows a vehicle's options and equipment as tabbed pages after loading them for an offer. It
 * reads the offer and vehicle ids from the fragment arguments and shows a loading state while the
 * view model fetches the data inside lifecycleScope. On success it builds the pageTypes list, then
 * wires the pager adapter, tab titles and page-change callback from that same list. On failure, or
 * if either id is missing, it shows an error and navigates back.
 */
package com.galvinor.ecommerce.views.offer.fragments.optionsequipments

import androidx.lifecycle.lifecycleScope
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.databinding.OptionsEquipmentsPagerFragmentBinding
import com.galvinor.ecommerce.viewmodels.offer.OptionsEquipmentsViewModel
import com.galvinor.ecommerce.viewmodels.offer.models.OptionsEquipmentsPageType
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import com.galvinor.ecommerce.core.analytics.AnalyticsScreen
import com.galvinor.ecommerce.views.common.fragments.BaseFragment
import com.galvinor.ecommerce.views.common.fragments.ViewBindingInflater
import unnamed.OptionsEquipmentsPageChangeCallback
import unnamed.OptionsEquipmentsPagerAdapter

class OptionsEquipmentsPagerFragment: BaseFragment<OptionsEquipmentsPagerFragmentBinding>() {
    private val viewModel: OptionsEquipmentsViewModel by inject()
    /**
     * Ordered tab list where each index is a tab position; the adapter and the tab-title lambda
     * both index into it, so they must see the same contents.
     */
    val pageTypes = ArrayList<OptionsEquipmentsPageType>()

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun getBindingInflater(): ViewBindingInflater<OptionsEquipmentsPagerFragmentBinding> =
        OptionsEquipmentsPagerFragmentBinding::inflate

    override fun setupViews() {
        binding.toolbar.title = getString(R.string.offer_option_equipment_title)
        binding.toolbar.setBackButtonListener {
            navigateBack()
        }

        val offerId = arguments?.getString("offer_id_parameter")
        val vehicleId = arguments?.getString("vehicle_id_parameter")

        // Both ids are required; if either is missing, nothing is fetched.
        if (offerId !=null && vehicleId != null) {
            showLoading()
            lifecycleScope.launch {
                viewModel.getOptionsAndEquipments(offerId, vehicleId).onSuccess {
                    hideLoading()

                    val (vehicleOptions, equipments) = it

                    // Cleared first so that running the load again does not add tabs twice.
                    pageTypes.clear()
                    // The OPTIONS tab appears only when there are options, but EQUIPMENTS is
                    // always added; with no options the list is [EQUIPMENTS], so there is a single
                    // tab at position 0.
                    if (vehicleOptions.options.isNotEmpty()) {
                        pageTypes.add(OptionsEquipmentsPageType.OPTIONS)
                    }
                    pageTypes.add(OptionsEquipmentsPageType.EQUIPMENTS)

                    val adapter =
                        OptionsEquipmentsPagerAdapter(this@OptionsEquipmentsPagerFragment, pageTypes, vehicleOptions, equipments)
                    binding.viewPager.adapter = adapter

                    // Titles are looked up by tab position in pageTypes, so they follow the same
                    // order as the adapter's pages.
                    TabLayoutMediator(binding.tabLayout, binding.viewPager) { view, tabPosition ->
                        view.text = getString(pageTypes[tabPosition].titleResId)
                    }.attach()

                    binding.viewPager.registerOnPageChangeCallback(OptionsEquipmentsPageChangeCallback(this@OptionsEquipmentsPagerFragment))
                }.onFailure {
                    hideLoading()
                    errorDisplay?.showError(R.string.error_ws)
                    navigateBack()
                }
            }
        } else {
            errorDisplay?.showError(R.string.error_ws)
            navigateBack()
        }
    }

    /**
     * This screen reports no analytics screen.
     */
    override fun getAnalyticsScreen(): AnalyticsScreen? {
        return null
    }
}
