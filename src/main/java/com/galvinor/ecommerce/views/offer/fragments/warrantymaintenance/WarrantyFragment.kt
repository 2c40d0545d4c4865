/*
 * Shows one paragraph built from five string resources, with the second and fourth parts made into
 * clickable links that receive this fragment. The vehicle argument is only checked for presence:
 * if it is missing, an error is shown and the fragment navigates back instead of building the
 * text.
 */
package com.galvinor.ecommerce.views.offer.fragments.warrantymaintenance

import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.widget.TextView
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.models.app.offer.AppVehicle
import com.galvinor.ecommerce.core.analytics.AnalyticsScreen
import com.galvinor.ecommerce.databinding.WarrantyFragmentBinding
import com.galvinor.ecommerce.views.common.fragments.BaseFragment
import com.galvinor.ecommerce.views.common.fragments.ViewBindingInflater
import unnamed.ExpertRevisionLinkSpan
import unnamed.WarrantyAndMaintenanceLinkSpan

class WarrantyFragment : BaseFragment<WarrantyFragmentBinding>() {

    override fun setupViews() {
        val appVehicle = arguments?.getParcelable<AppVehicle>("vehicle_parameter")
        // Without a vehicle under the "vehicle_parameter" key nothing is built, and the error
        // message and back navigation run instead.
        if (appVehicle == null) {
            errorDisplay?.showError(R.string.error_ws)
            navigateBack()
        } else {
            val offerWarranty = getString(R.string.warranty_fragment_long_aramis_warranty_part_one_text)
            val expertRevisionLinkText = getString(R.string.warranty_fragment_long_aramis_warranty_part_two_text)
            val maturityPeriod = getString(R.string.warranty_fragment_long_aramis_warranty_part_three_text)
            val warrantyAndMaintenanceLinkText = getString(R.string.warranty_fragment_long_aramis_warranty_part_four_text)
            val warrantyExtendedLastPart = getString(R.string.warranty_fragment_long_aramis_warranty_part_five_text)

            // The second and fourth parts become clickable links (the trailing space is left out of each span)
            val spannableStringBuilder = SpannableStringBuilder()
            spannableStringBuilder.append(offerWarranty).append(" ")
            spannableStringBuilder.append(expertRevisionLinkText).append(" ")
            // The span is set right after the link text and its space are appended, so it ends one
            // character before the current end. Example: "Offer" plus a space gives length 6, and
            // a four-letter link plus a space gives 11, so the span runs from 11-4-1=6 to 10,
            // covering exactly the link.
            spannableStringBuilder.setSpan(
                    ExpertRevisionLinkSpan(this),
                    spannableStringBuilder.length - expertRevisionLinkText.length - 1,
                    spannableStringBuilder.length - 1,
                    0)
            spannableStringBuilder.append(maturityPeriod).append(" ")
            spannableStringBuilder.append(warrantyAndMaintenanceLinkText).append(" ")
            // Same arithmetic as the first link, using the length after the third and fourth parts
            // and their spaces.
            spannableStringBuilder.setSpan(
                    WarrantyAndMaintenanceLinkSpan(this),
                    spannableStringBuilder.length - warrantyAndMaintenanceLinkText.length - 1,
                    spannableStringBuilder.length - 1,
                    0)
            spannableStringBuilder.append(warrantyExtendedLastPart)

            // Without this movement method the TextView does not deliver taps to the link spans.
            binding.longExtendedWarrantyTextView.movementMethod = LinkMovementMethod.getInstance()
            binding.longExtendedWarrantyTextView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE)
        }
    }

    override fun getAnalyticsScreen(): AnalyticsScreen? = null
    override fun getBindingInflater(): ViewBindingInflater<WarrantyFragmentBinding> = { inflater, container, attachToRoot -> WarrantyFragmentBinding.inflate(inflater, container, attachToRoot) }
}
