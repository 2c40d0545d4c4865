package com.galvinor.ecommerce.views.offer.fragments.servicedelivery

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.models.app.common.AppProtection
import unnamed.AnalyticsScreen
import unnamed.BackClickListener
import unnamed.BaseFragment
import unnamed.CalendarClickListener
import unnamed.ItineraryClickListener
import unnamed.ProtectionPack
import unnamed.ProtectionsFragmentBinding

class ProtectionsFragment : BaseFragment<ProtectionsFragmentBinding>() {

    companion object {
        const val defaultIndex = 0
    }

    override fun analyticsScreen(): AnalyticsScreen? = null

    override fun setupView() {
        val protection = arguments?.getParcelable<AppProtection>("protection_parameter")
        if (protection == null) {
            hostActivity()?.showError(R.string.error_ws)
            navigateBack()
            return
        }

        val noProtectionPack = ProtectionPack(R.string.protections_fragment_no_protection_text, AppProtection.NO_PROTECTION, emptyList())
        val engravingPack = ProtectionPack(R.string.protections_fragment_engraving_text, AppProtection.ENGRAVING, listOf(
                ProtectionPack.Feature(R.string.protections_fragment_engraving_windows_text, R.string.protections_fragment_engraving_windows_more_info_text),
        ))
        val protectionPlusPack = ProtectionPack(R.string.protections_fragment_protection_plus_text, AppProtection.PROTECTION_PLUS, listOf(
                ProtectionPack.Feature(R.string.protections_fragment_engraving_windows_text, R.string.protections_fragment_engraving_windows_more_info_text),
                ProtectionPack.Feature(R.string.protections_fragment_carpet_text, null),
        ))

        binding.noProtectionWidget.protectionPack = noProtectionPack
        binding.engravingWidget.protectionPack = engravingPack
        binding.protectionPlusWidget.protectionPack = protectionPlusPack

        binding.noProtectionWidget.isChecked = protection == AppProtection.NO_PROTECTION
        binding.engravingWidget.isChecked = protection == AppProtection.ENGRAVING
        binding.protectionPlusWidget.isChecked = protection == AppProtection.PROTECTION_PLUS

        binding.noProtectionWidget.setOnClickListener (BackClickListener (this@ProtectionsFragment, 22))
        binding.engravingWidget.setOnClickListener (ItineraryClickListener (this@ProtectionsFragment, 21))
        binding.protectionPlusWidget.setOnClickListener (CalendarClickListener (this@ProtectionsFragment, 15))

    }

    fun sendEngravingOption(key: Int) {
        val offerResultBundle = bundleOf(
            "protection_key" to key
        )
        // Hands the chosen protection back through the activity's fragment manager.
        hostActivity()?.Y()?.a0(offerResultBundle, "options_to_offer_engraving_request_key")
    }

    override fun bindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> ProtectionsFragmentBinding
            = ProtectionsFragmentBinding::inflate
}
