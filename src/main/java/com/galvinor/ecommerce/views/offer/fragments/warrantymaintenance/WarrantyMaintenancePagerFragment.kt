package com.galvinor.ecommerce.views.offer.fragments.warrantymaintenance

import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.models.app.offer.AppVehicle
import com.galvinor.ecommerce.viewmodels.offer.models.WarrantyMaintenancePageType
import com.google.android.material.tabs.TabLayoutMediator
import unnamed.AnalyticsScreen
import unnamed.BaseFragment
import unnamed.TabConfigurationLambda
import unnamed.ViewBindingInflater
import unnamed.WarrantyMaintenancePageChangeCallback
import unnamed.WarrantyMaintenancePagerAdapter
import unnamed.WarrantyMaintenancePagerFragmentBinding

class WarrantyMaintenancePagerFragment : BaseFragment<WarrantyMaintenancePagerFragmentBinding>() {

    override fun setupView() {
        binding.toolbar.setTitle(getString(R.string.warranty_maintenance_pager_fragment_title))
        binding.toolbar.setBackButtonListener { this.closeScreen() }
        val appVehicle = arguments?.getParcelable<AppVehicle>("vehicle_parameter")
        if (appVehicle == null) {
            errorDisplay?.showError(R.string.error_ws)
            closeScreen()
        } else {
            binding.viewPager.adapter = WarrantyMaintenancePagerAdapter(this, pageTypes, appVehicle)
            val tabLayoutMediator = TabLayoutMediator(binding.tabLayout, binding.viewPager, TabConfigurationLambda(this, 7))
            tabLayoutMediator.attach()
            binding.viewPager.registerOnPageChangeCallback(WarrantyMaintenancePageChangeCallback(this))
        }
    }

    override val analyticsScreen: AnalyticsScreen? = null
    override val bindingInflater: ViewBindingInflater<WarrantyMaintenancePagerFragmentBinding> = { inflater, container, attachToRoot -> WarrantyMaintenancePagerFragmentBinding.inflate(inflater, container, attachToRoot) }

    var pageTypes: List<WarrantyMaintenancePageType> = listOf(WarrantyMaintenancePageType.WARRANTY, WarrantyMaintenancePageType.MAINTENANCE)

    companion object {
        val INITIAL_PAGE_INDEX = 0
    }
}
