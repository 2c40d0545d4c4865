/*
 * Fills a price breakdown screen for one vehicle from two fragment arguments: a parcelable
 * AppVehicle and the ordinal of the chosen AppProtection. setupViews reads both arguments and
 * shows or hides table rows for the manufacturer price, seller price, discount, formality fees,
 * protection option and ecological malus or bonus. It then adds up a grand total. Both of its
 * vehicle-type branches call updateMalusRows, and they pass it values of opposite sign. If either
 * argument is missing, the screen shows an error and navigates back instead.
 */
package com.galvinor.ecommerce.views.offer.fragments.pricedetails

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.common.widget.FontTextView
import com.galvinor.ecommerce.core.analytics.screens.OfferScreen
import com.galvinor.ecommerce.databinding.OfferPriceDetailFragmentBinding
import com.galvinor.ecommerce.models.app.common.AppProtection
import com.galvinor.ecommerce.models.app.offer.AppVehicle
import com.galvinor.ecommerce.common.ViewUtils
import com.galvinor.ecommerce.core.analytics.AnalyticsScreen
import com.galvinor.ecommerce.views.common.fragments.BaseFragment
import com.galvinor.ecommerce.views.common.fragments.ViewBindingInflater
import unnamed.formatPercent

class PriceDetailsFragment : BaseFragment<OfferPriceDetailFragmentBinding>() {
    companion object {
        /**
         * Sentinel passed as the getInt default so that a missing protection argument can be told
         * apart from a real index.
         */
        const val DEFAULT_VALUE = -42
    }
    override fun getBindingInflater(): ViewBindingInflater<OfferPriceDetailFragmentBinding> =
        OfferPriceDetailFragmentBinding::inflate

    override fun getAnalyticsScreen(): AnalyticsScreen = OfferScreen.PRICE_DETAILS

    /**
     * The as? cast means that a missing or differently typed title view leaves the title unset
     * instead of throwing.
     */
    override fun setupToolbar() {
        (binding.toolbar.toolbar.findViewById<View>(R.id.mToolbarTitle) as? FontTextView)?.text =
            getString(R.string.price_detail_title)

        binding.toolbar.toolbar.navigationIcon = ViewUtils.getDrawable(context, R.drawable.ic_back_white)
        binding.toolbar.toolbar.setNavigationOnClickListener { navigateBack() }
    }

    override fun setupViews() {
        // Stores the bound toolbar in the inherited toolbar property.
        toolbar = binding.toolbar.toolbar
        binding.mDetailPriceImageView.setOnClickListener {
            navigateBack()
        }

        // Both arguments must be set under these keys by whoever opens this fragment; otherwise
        // the error branch at the end runs.
        val vehicle = arguments?.getParcelable<AppVehicle>("vehicle_extra")
        val selectedProtectionIndex = arguments?.getInt(
            "protection_extra",
            DEFAULT_VALUE
        )

        if (vehicle != null && selectedProtectionIndex != null && selectedProtectionIndex != DEFAULT_VALUE) {
            // The int argument is used directly as an index into AppProtection.values(), so it has
            // to be an ordinal of that enum.
            val selectedProtection = AppProtection.values()[selectedProtectionIndex]

            val constructorPrice = vehicle.prices.constructorPrice?.value
            val totalOptions = vehicle.prices.includedOptions?.value
            val totalWithOptions = vehicle.prices.constructorPriceWithOptions?.value

            // Seller price with VAT plus formality fees. The manufacturer rows are shown only when
            // the manufacturer price with options is above this sum: 25000 against 20000 + 300
            // shows them, while 20000 against 20300 hides all three rows.
            val fakePriceValue = vehicle.prices.sellerPriceVat.value + vehicle.prices.formalityFees.value
            if (constructorPrice != null &&
                totalWithOptions != null && totalWithOptions > fakePriceValue
            ) {
                binding.mManufacturePriceTextView.text = context?.getString(
                    R.string.price_euro,
                    ViewUtils.formatPrice(constructorPrice)
                )

                // Inside the shown manufacturer block, only the options row is hidden when no
                // included-options value exists.
                if (totalOptions != null) {
                    binding.mOptionIncludedTextView.text = context?.getString(
                        R.string.price_euro_with_plus,
                        ViewUtils.formatPrice(totalOptions)
                    )
                } else {
                    ViewUtils.hide(binding.includedOptionsTableRow)
                }
                binding.mManufacturePriceTTCTextView.text =
                    context?.getString(
                        R.string.price_euro,
                        ViewUtils.formatPrice(totalWithOptions)
                    )
            } else {
                ViewUtils.hide(binding.manufacturerPriceTableRow)
                ViewUtils.hide(binding.includedOptionsTableRow)
                ViewUtils.hide(binding.manufacturerTtcPriceTableRow)
            }

            val sellerPriceVatValue = vehicle.prices.sellerPriceVat.value

            val discountPriceValue = vehicle.prices.discountPrice?.value
            val sellerPriceValue = vehicle.prices.sellerPrice?.value
            val discountPercentValue = vehicle.prices.discountPercent

            val ecologicalMalus = vehicle.prices.ecologicalMalus?.value
            val ecologicalBonus = vehicle.prices.ecologicalBonus?.value

            // When no malus exists, a bonus becomes a negative malus: malus null and bonus 1000
            // give -1000. A present malus takes precedence over any bonus.
            val ecologicalMalusNotNull = ecologicalMalus ?: ecologicalBonus?.let { -it }

            if (sellerPriceValue != null) {
                binding.mCarPriceTextView.text = context?.getString(
                    R.string.price_euro,
                    ViewUtils.formatPrice(sellerPriceValue)
                )
                ViewUtils.show(binding.mCarPriceTableRow)
            } else {
                ViewUtils.hide(binding.mCarPriceTableRow)
            }

            // The discount row appears only when both the amount and the percentage exist and are
            // strictly positive.
            if (discountPriceValue == null ||
                discountPercentValue == null ||
                discountPriceValue <= 0 ||
                discountPercentValue <= 0
            ) {
                ViewUtils.hide(binding.mDiscountAramisTableRow)
                ViewUtils.hide(binding.mDiscountAramisTableRow)
            } else {
                binding.mAramisDiscountPriceTextView.text = context?.getString(
                    R.string.price_euro_with_minus,
                    ViewUtils.formatPrice(discountPriceValue)
                )
                binding.mAramisDiscountPercentTextView.text =
                    context?.getString(R.string.discount, formatPercent(discountPercentValue))
            }

            // D'occasion seulement, si bonus, on l'intègre au malus (toujours négatif)
            if (vehicle.type == AppVehicle.Type.SECOND_HAND &&
                ecologicalMalusNotNull != null && ecologicalMalusNotNull < 0
            ) {
                // Only a negative value reaches this call, so updateMalusRows fills the bonus row.
                updateMalusRows(ecologicalMalusNotNull)
            }
            // The displayed price with VAT is the raw seller price with VAT; neither the discount
            // nor any option is applied to it.
            val priceValue = sellerPriceVatValue
            binding.mAramisPriceTTCTextView.text = context?.getString(
                R.string.price_euro,
                ViewUtils.formatPrice(priceValue)
            )

            val formalityFees = vehicle.prices.formalityFees.value
            val ecologicalMalus2 = vehicle.prices.ecologicalMalus?.value
            val ecologicalBonus2 = vehicle.prices.ecologicalBonus?.value

            // Computed from the same fields as the earlier combined value, so it holds the same
            // result.
            val ecologicalMalusNotNull2 = ecologicalMalus2 ?: ecologicalBonus2?.let { -it }

            binding.mFormalityFeeTextView.text =
                context?.getString(R.string.price_euro_with_plus, ViewUtils.formatPrice(formalityFees))

            // Hors occasion, on n'affiche que le malus positif
            if (vehicle.type != AppVehicle.Type.SECOND_HAND &&
                ecologicalMalusNotNull2 != null && ecologicalMalusNotNull2 > 0
            ) {
                // Only a positive malus reaches this call. A bonus on a vehicle that is not
                // second-hand is therefore never displayed.
                updateMalusRows(ecologicalMalusNotNull2)
            }

            // If neither malus call ran, the malus and bonus rows keep the visibility set in the
            // layout.
            val selectedProtectionPrice = selectedProtection.price.value
            // For second-hand vehicles, the negated bonus counts when no malus exists. For other
            // vehicles only an actual malus counts, so their bonus never lowers the total.
            val ecologicalMalusTotalPrice = vehicle.prices.ecologicalMalus?.value ?: ecologicalMalusNotNull.takeIf { vehicle.type == AppVehicle.Type.SECOND_HAND }
            val basePrice = vehicle.prices.sellerPriceVat.value
            // The total is the seller price with VAT, plus formality fees, the protection and the
            // malus. For a second-hand car with a 500 protection and a 1000 bonus: 20000 + 300 +
            // 500 - 1000 = 19800.
            var totalPriceValue = basePrice + vehicle.prices.formalityFees.value

            // A protection priced exactly 0.0 adds nothing to the total and hides the
            // added-options row.
            if (selectedProtectionPrice != 0.0) {
                totalPriceValue += selectedProtectionPrice
                binding.mOptionAddedTextView.text = context?.getString(
                    R.string.price_euro_with_plus,
                    ViewUtils.formatPrice(selectedProtectionPrice)
                )
            } else {
                ViewUtils.hide(binding.additionOptionsTableRow)
            }

            if (ecologicalMalusTotalPrice != null) {
                totalPriceValue += ecologicalMalusTotalPrice
            }

            binding.mTotalTTCTextView.text = context?.getString(
                R.string.price_euro,
                ViewUtils.formatPrice(totalPriceValue)
            )
        } else {
            // errorDisplay is nullable, so the error might not appear, but this branch navigates
            // back in every case.
            errorDisplay?.showError(R.string.error_ws)
            navigateBack()
        }
    }

    /**
     * Shows exactly one of the malus and bonus rows. A positive value goes to the malus row with
     * the plus format. Zero or a negative value goes to the bonus row with the plain euro format,
     * so -1000 fills the bonus row and hides the malus row.
     */
    fun updateMalusRows(ecologicalMalus: Double) {
        if (ecologicalMalus > 0) {
            binding.mVNMalusTextView.text = context?.getString(
                R.string.price_euro_with_plus,
                ViewUtils.formatPrice(ecologicalMalus)
            )
            ViewUtils.show(binding.mVNFeesTableRow)
            ViewUtils.hide(binding.mEcologicalBonusTableRow)
        } else {
            binding.mEcologicalBonusTextView.text = context?.getString(
                R.string.price_euro,
                ViewUtils.formatPrice(ecologicalMalus)
            )
            ViewUtils.show(binding.mEcologicalBonusTableRow)
            ViewUtils.hide(binding.mVNFeesTableRow)
        }
    }
}
