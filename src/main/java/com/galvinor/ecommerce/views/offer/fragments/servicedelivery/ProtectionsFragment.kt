/*
 * Lets the user pick one of three protection packs for an offer. setupViews reads the current
 * AppProtection from the arguments and binds a pack description to each widget. It then checks the
 * widget matching the current choice and attaches click listeners. choose returns the picked
 * value's ordinal as a fragment result, then navigates back.
 */
package com.galvinor.ecommerce.views.offer.fragments.servicedelivery

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.models.app.common.AppProtection
import com.galvinor.ecommerce.common.BackClickListener
import com.galvinor.ecommerce.common.ItineraryClickListener
import com.galvinor.ecommerce.core.analytics.AnalyticsScreen
import com.galvinor.ecommerce.databinding.ProtectionsFragmentBinding
import com.galvinor.ecommerce.views.common.fragments.BaseFragment
import com.galvinor.ecommerce.views.common.fragments.ViewBindingInflater
import unnamed.CalendarClickListener
import unnamed.ProtectionPack

class ProtectionsFragment : BaseFragment<ProtectionsFragmentBinding>() {

    companion object {
        const val defaultIndex = 0
    }

    override fun getAnalyticsScreen(): AnalyticsScreen? = null

    override fun setupViews() {
        // Without a protection argument the screen cannot mark a choice. It shows the generic
        // error, leaves, and returns before any widget is bound.
        val protection = arguments?.getParcelable<AppProtection>("protection_parameter")
        if (protection == null) {
            errorDisplay?.showError(R.string.error_ws)
            navigateBack()
            return
        }

        // The packs differ in title, enum value and features. No protection has no features and
        // engraving has the windows engraving. Protection plus has that feature plus carpet, which
        // has no more-info string.
        val noProtectionPack = ProtectionPack(R.string.protections_fragment_no_protection_text, AppProtection.NO_PROTECTION, emptyList())
        val engravingPack = ProtectionPack(R.string.protections_fragment_engraving_text, AppProtection.ENGRAVING, listOf(
                ProtectionPack.Feature(R.string.protections_fragment_engraving_windows_text, R.string.protections_fragment_engraving_windows_more_info_text),
        ))
        val protectionPlusPack = ProtectionPack(R.string.protections_fragment_protection_plus_text, AppProtection.PROTECTION_PLUS, listOf(
                ProtectionPack.Feature(R.string.protections_fragment_engraving_windows_text, R.string.protections_fragment_engraving_windows_more_info_text),
                ProtectionPack.Feature(R.string.protections_fragment_carpet_text, null),
        ))

        binding.noProtectionWidget.setProtectionPack(noProtectionPack)
        binding.engravingWidget.setProtectionPack(engravingPack)
        binding.protectionPlusWidget.setProtectionPack(protectionPlusPack)

        // Each widget is checked only when its pack's value equals the passed protection, so at
        // most one starts checked.
        binding.noProtectionWidget.setChecked(protection == AppProtection.NO_PROTECTION)
        binding.engravingWidget.setChecked(protection == AppProtection.ENGRAVING)
        binding.protectionPlusWidget.setChecked(protection == AppProtection.PROTECTION_PLUS)

        binding.noProtectionWidget.setOnClickListener (BackClickListener (this@ProtectionsFragment, 22))
        binding.engravingWidget.setOnClickListener (ItineraryClickListener (this@ProtectionsFragment, 21))
        binding.protectionPlusWidget.setOnClickListener (CalendarClickListener (this@ProtectionsFragment, 15))

    }

    /**
     * The receiver gets the ordinal, not the enum, so it must read the value against the same
     * AppProtection order. Nothing is sent if errorDisplay or its fragment manager is null.
     */
    fun sendEngravingOption(key: Int) {
        val offerResultBundle = bundleOf(
            "protection_key" to key
        )
        // Hands the chosen protection back through the activity's fragment manager.
        errorDisplay?.supportFragmentManager?.setFragmentResult("options_to_offer_engraving_request_key", offerResultBundle)
    }

    /** Hands the chosen pack back to the offer's page and goes back to it. */
    fun choose(protection: AppProtection) {
        // The result is posted before navigateBack, so it is already in the fragment manager when
        // this screen leaves.
        sendEngravingOption(protection.ordinal)
        navigateBack()
    }

    override fun getBindingInflater(): ViewBindingInflater<ProtectionsFragmentBinding>
            = ProtectionsFragmentBinding::inflate
}
