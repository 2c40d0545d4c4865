/*
 * Shows the detail screen for one offer. setupViews reads five bundle arguments, titles the
 * toolbar with brand and model, shows loading and starts a coroutine with the ids and second-hand
 * flag. If any argument is absent, it shows an error and leaves the screen instead.
 */
package com.galvinor.ecommerce.sales.offer.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.core.analytics.screens.OfferScreen
import com.galvinor.ecommerce.databinding.OfferDetailFragmentBinding
import com.galvinor.ecommerce.core.analytics.AnalyticsScreen
import com.galvinor.ecommerce.views.common.fragments.BaseFragment
import unnamed.ToolbarIconClickListener
import kotlin.LazyThreadSafetyMode

class OfferMoreDetailFragment : BaseFragment<OfferDetailFragmentBinding>() {

    companion object {
        const val DEFAULT_CODE = 0
    }

    /**
     * Built on first access; SYNCHRONIZED lets only one thread run the initializer.
     */
    val viewModel by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        OfferMoreDetailFragmentSpecialInlinedInjectDefaultClosure(this, null, null)
    )

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> OfferDetailFragmentBinding =
        OfferDetailFragmentBinding::inflate

    override fun setupToolbar() {
        // context is null while detached, so the icon and back-button listener are set only when
        // attached.
        context?.let {
            binding.toolbarOffer.toolbar.navigationIcon = ContextCompat.getDrawable(it, R.drawable.ic_back_white)
            binding.toolbarOffer.backButton.setOnClickListener(ToolbarIconClickListener(it, 0))
        }
        binding.toolbarOffer.toolbar.setNavigationOnClickListener { navigateBack() }
    }

    override fun setupViews() {
        toolbar = binding.toolbarOffer.toolbar
        val offerId = arguments?.getString("offer_id_parameter")
        val vehicleId = arguments?.getString("vehicle_id_parameter")
        // getBoolean returns false for a missing key, so this is null only when arguments itself
        // is null.
        val vehicleIsSecondHand = arguments?.getBoolean("is_second_hand_parameter")
        val brand = arguments?.getString("brand_parameter")
        val model = arguments?.getString("model_parameter")
        // A missing string key gives null, so absent or partial arguments all fall to the else
        // branch.
        if (offerId != null && vehicleId != null && vehicleIsSecondHand != null && brand != null && model != null) {
            // Brand X and model Y give the title "X Y".
            val offerName = "$brand $model"
            binding.toolbarOffer.mToolbarTitle.text = offerName
            showLoading()
            // The block runs once the lifecycle reaches STARTED, and lifecycleScope cancels it
            // when the fragment is destroyed.
            lifecycleScope.launchWhenStarted(
                OfferMoreDetailFragmentGetKeyPointsAndTechnicalDataClosure(this, offerId, vehicleId, vehicleIsSecondHand)
            )
        } else {
            errorDisplay?.showError(R.string.error_ws)
            navigateBack()
        }
    }

    override fun getAnalyticsScreen(): AnalyticsScreen = OfferScreen.OFFER_DETAILS

    fun onLoadFailed() = navigateBack()
}
