/*
 * Hosts a tabbed pager with one page per entry of pageTypes, and the adapter builds each page with
 * the vehicle from the arguments. The toolbar is set up first, so its back button works even when
 * the vehicle is missing and the fragment leaves with an error. The adapter must be set before the
 * tab mediator attaches, because the mediator reads the pager's adapter when it attaches. The page
 * change callback is registered last.
 */
package com.galvinor.ecommerce.views.offer.fragments.warrantymaintenance

import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.models.app.offer.AppVehicle
import com.galvinor.ecommerce.viewmodels.offer.models.WarrantyMaintenancePageType
import com.google.android.material.tabs.TabLayoutMediator
import com.galvinor.ecommerce.core.analytics.AnalyticsScreen
import com.galvinor.ecommerce.databinding.WarrantyMaintenancePagerFragmentBinding
import com.galvinor.ecommerce.views.common.fragments.BaseFragment
import com.galvinor.ecommerce.views.common.fragments.ViewBindingInflater
import unnamed.TabConfigurationLambda
import unnamed.WarrantyMaintenancePageChangeCallback
import unnamed.WarrantyMaintenancePagerAdapter

class WarrantyMaintenancePagerFragment : BaseFragment<WarrantyMaintenancePagerFragmentBinding>() {

    override fun setupViews() {
        binding.toolbar.setTitle(getString(R.string.warranty_maintenance_pager_fragment_title))
        binding.toolbar.setBackButtonListener { this.navigateBack() }
        val appVehicle = arguments?.getParcelable<AppVehicle>("vehicle_parameter")
        if (appVehicle == null) {
            errorDisplay?.showError(R.string.error_ws)
            navigateBack()
        } else {
            binding.viewPager.adapter = WarrantyMaintenancePagerAdapter(this, pageTypes, appVehicle)
            val tabLayoutMediator = TabLayoutMediator(binding.tabLayout, binding.viewPager, TabConfigurationLambda(this, 7))
            tabLayoutMediator.attach()
            binding.viewPager.registerOnPageChangeCallback(WarrantyMaintenancePageChangeCallback(this))
        }
    }

    override fun getAnalyticsScreen(): AnalyticsScreen? = null
    override fun getBindingInflater(): ViewBindingInflater<WarrantyMaintenancePagerFragmentBinding> = { inflater, container, attachToRoot -> WarrantyMaintenancePagerFragmentBinding.inflate(inflater, container, attachToRoot) }

    /**
     * Its order is the page and tab order. Replacing it only affects the pager if done before
     * setupViews creates the adapter.
     */
    var pageTypes: List<WarrantyMaintenancePageType> = listOf(WarrantyMaintenancePageType.WARRANTY, WarrantyMaintenancePageType.MAINTENANCE)

    companion object {
        // Index 0 is the first entry of pageTypes, which is WARRANTY in the default list.
        val INITIAL_PAGE_INDEX = 0
    }
}
