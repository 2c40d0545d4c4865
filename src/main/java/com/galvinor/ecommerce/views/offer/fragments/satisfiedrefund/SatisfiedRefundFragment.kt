/*
 * Shows the satisfied-refunded screen. BaseFragment inflates it through the binding's inflate
 * reference, and analytics reports it as OfferScreen.SATISFIED_REFUNDED. setupViews sets the
 * toolbar title and wires the toolbar's back button.
 */
package com.galvinor.ecommerce.views.offer.fragments.satisfiedrefund

import android.view.LayoutInflater
import android.view.ViewGroup
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.core.analytics.screens.OfferScreen
import com.galvinor.ecommerce.common.ButtonClickListener
import com.galvinor.ecommerce.core.analytics.AnalyticsScreen
import com.galvinor.ecommerce.databinding.SatisfiedRefundFragmentBinding
import com.galvinor.ecommerce.views.common.fragments.BaseFragment
import com.galvinor.ecommerce.views.common.fragments.ViewBindingInflater

class SatisfiedRefundFragment : BaseFragment<SatisfiedRefundFragmentBinding>() {

    companion object {
        const val defaultIndex = 0
    }

    override fun getAnalyticsScreen(): AnalyticsScreen = OfferScreen.SATISFIED_REFUNDED

    override fun setupViews() {
        binding.toolbar.title = getString(R.string.car_info_button_satisfied_refunded)

        // The listener receives this fragment and the code 22; the action that code selects is
        // resolved inside ButtonClickListener.
        binding.toolbar.setBackButtonListener(ButtonClickListener (this@SatisfiedRefundFragment, 22))

    }

    override fun getBindingInflater(): ViewBindingInflater<SatisfiedRefundFragmentBinding>
            = SatisfiedRefundFragmentBinding::inflate
}
