/*
 * Shows the vehicle options passed in the fragment's arguments as a vertical list, or reports an
 * error and goes back when none were passed. setupViews reads the options, wraps them in an
 * adapter and attaches it to the bound recycler view.
 */
package com.galvinor.ecommerce.views.offer.fragments.optionsequipments

import androidx.recyclerview.widget.LinearLayoutManager
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.databinding.OptionsFragmentBinding
import com.galvinor.ecommerce.models.app.offer.AppVehicleOptions
import com.galvinor.ecommerce.core.analytics.AnalyticsScreen
import com.galvinor.ecommerce.views.common.fragments.BaseFragment
import com.galvinor.ecommerce.views.common.fragments.ViewBindingInflater
import unnamed.OptionsAdapter

class OptionsFragment : BaseFragment<OptionsFragmentBinding>() {

    companion object {
        const val defaultIndex = 0
    }

    override fun getBindingInflater(): ViewBindingInflater<OptionsFragmentBinding> =
        OptionsFragmentBinding::inflate


    override fun setupViews() {
        // The options must be put in the arguments under this exact key, or the error branch runs.
        val options = arguments?.getParcelable<AppVehicleOptions>("options_parameter")

        if (options != null) {
            val optionsList = options.options
            val layoutManager = LinearLayoutManager(requireContext())
            val adapter = OptionsAdapter(optionsList)
            binding.optionsRecyclerView.layoutManager = layoutManager
            binding.optionsRecyclerView.adapter = adapter
        } else {
            // The error message is skipped if errorDisplay is null, but navigateBack still runs.
            errorDisplay?.showError(R.string.error_ws)
            navigateBack()
        }
    }

    override fun getAnalyticsScreen(): AnalyticsScreen? {
        return null
    }

}
