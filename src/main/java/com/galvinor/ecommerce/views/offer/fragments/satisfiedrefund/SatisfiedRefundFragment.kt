package com.galvinor.ecommerce.views.offer.fragments.satisfiedrefund

import android.view.LayoutInflater
import android.view.ViewGroup
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.core.analytics.screens.OfferScreen
import unnamed.AnalyticsScreen
import unnamed.BaseFragment
import unnamed.ButtonClickListener
import unnamed.SatisfiedRefundFragmentBinding

class SatisfiedRefundFragment : BaseFragment<SatisfiedRefundFragmentBinding>() {

    companion object {
        const val defaultIndex = 0
    }

    override fun analyticsScreen(): AnalyticsScreen = OfferScreen.SATISFIED_REFUNDED

    override fun setupView() {
        binding.toolbar.title = getString(R.string.car_info_button_satisfied_refunded)

        binding.toolbar.backButtonListener = ButtonClickListener (this@SatisfiedRefundFragment, 22)

    }

    override fun bindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> SatisfiedRefundFragmentBinding
            = SatisfiedRefundFragmentBinding::inflate
}
