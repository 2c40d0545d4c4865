/*
 * Shows the maintenance screen. It requires an AppVehicle parcelable under "vehicle_parameter";
 * without one it shows a generic web-service error and navigates back. The "show more" text opens
 * the maintenance contract screen through a navigation action.
 */
package com.galvinor.ecommerce.views.offer.fragments.warrantymaintenance

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.databinding.MaintenanceFragmentBinding
import com.galvinor.ecommerce.views.common.fragments.BaseFragment
import com.galvinor.ecommerce.views.common.fragments.ViewBindingInflater
import com.galvinor.ecommerce.models.app.offer.AppVehicle

class MaintenanceFragment : BaseFragment<MaintenanceFragmentBinding>() {
    companion object {
        private const val initialPage = 0
    }

    override fun setupViews() {

        // The vehicle is only checked for presence here. If it is missing, the return leaves
        // setupViews before the click listener is attached.
        arguments?.getParcelable<AppVehicle>("vehicle_parameter") ?: run {
            errorDisplay?.showError(R.string.error_ws)
            navigateBack()
            return
        }

        // action_maintenance_contract must be defined from this destination in the navigation
        // graph.
        binding.showMoreTextView.setOnClickListener {
            findNavController().navigate(R.id.action_maintenance_contract)
        }
    }

    override fun getAnalyticsScreen() =
        null

    override fun getBindingInflater(): ViewBindingInflater<MaintenanceFragmentBinding> =
        MaintenanceFragmentBinding::inflate
}
