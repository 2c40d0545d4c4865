/*
 * Shows the maintenance contract screen. setupViews only titles the toolbar and pops the
 * navigation back stack when its back button is pressed. The screen reads no arguments, and
 * getAnalyticsScreen returns null, so no analytics screen is reported.
 */
package com.galvinor.ecommerce.views.offer.fragments.warrantymaintenance

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.databinding.MaintenanceContractFragmentBinding
import com.galvinor.ecommerce.views.common.fragments.BaseFragment
import com.galvinor.ecommerce.views.common.fragments.ViewBindingInflater

class MaintenanceContractFragment : BaseFragment<MaintenanceContractFragmentBinding>() {
    companion object {
        private const val initialPage = 0
    }

    override fun setupViews() {

        binding.toolbar.setTitle(getString(R.string.maintenance_contract_fragment_title))

        binding.toolbar.setBackButtonListener {
            findNavController().popBackStack()
        }
    }

    override fun getAnalyticsScreen() =
        null

    /**
     * Hands BaseFragment the generated binding's inflate function as its ViewBindingInflater.
     */
    override fun getBindingInflater(): ViewBindingInflater<MaintenanceContractFragmentBinding> =
        MaintenanceContractFragmentBinding::inflate
}
