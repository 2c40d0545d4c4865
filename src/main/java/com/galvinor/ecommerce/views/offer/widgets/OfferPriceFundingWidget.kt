/*
 * Fills an offer's price block from the offer's selected vehicle: the seller price, a
 * struck-through earlier price, a discount label and a monthly funding amount. bindOffer is the
 * entry point and can be called again for another offer, because each helper either sets and shows
 * its views or hides them. The two listener setters attach callbacks to the funding info button
 * and to the price area.
 */
package com.galvinor.ecommerce.views.offer.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.models.app.offer.AppOffer
import com.galvinor.ecommerce.models.app.offer.AppVehiclePrices
import java.math.RoundingMode
import com.galvinor.ecommerce.common.widget.BindingView
import com.galvinor.ecommerce.databinding.OfferPriceFundingWidgetBinding
import unnamed.PriceCalculator
import unnamed.formatPercent
import unnamed.formatPrice
import unnamed.hide
import unnamed.round
import unnamed.show
import unnamed.AppFunding

class OfferPriceFundingWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = DEFAULT_VALUE,
    defStyleRes: Int = DEFAULT_VALUE
) :
    BindingView<OfferPriceFundingWidgetBinding>(context, attrs, defStyleAttr, defStyleRes) {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> OfferPriceFundingWidgetBinding =
        OfferPriceFundingWidgetBinding::inflate

    init {
        inflateBinding()
    }

    private fun setDiscount(prices: AppVehiclePrices) {
        val discount = prices.discountPercent

        // A null, zero or negative discount hides the label, so a 0 % discount is not shown.
        if (discount != null && discount > 0) {
            viewBinding.discountTextView.text =
                context.getString(R.string.discount, formatPercent(discount))
            viewBinding.discountTextView.show()
        } else {
            viewBinding.discountTextView.hide()
        }

    }

    private fun setLoaPrice(offer: AppOffer) {
        val financedInitialRedemptionPrice =
            PriceCalculator.monthlyPayment(offer.selectedVehicle, offer.financing)

        // Rounded at zero places with RoundingMode.CEILING, so a fractional payment is displayed
        // rounded up to a whole number.
        val roundFinancedInitialRedemptionPrice =
            financedInitialRedemptionPrice.round(0, RoundingMode.CEILING).toInt()
                .toString()

        // The check uses the unrounded payment. Any positive value shows the funding row, and zero
        // or a negative value hides the row along with its divider.
        if (financedInitialRedemptionPrice <= 0) {
            viewBinding.divider.hide()
            viewBinding.fundingConstraintLayout.hide()
        } else {
            viewBinding.divider.show()
            viewBinding.fundingConstraintLayout.show()
            viewBinding.fundingTextView.text =
                resources.getString(
                    R.string.price_euro,
                    roundFinancedInitialRedemptionPrice
                )
        }
    }

    private fun setOutPrice(prices: AppVehiclePrices) {

        val piecePrice = prices.strikethroughPrice?.value
        val price = prices.sellerPriceVat.value
        // Shown only when strictly above the seller price. Example: 20000 against 18500 shows it,
        // while 18500 against 18500, or a missing value, hides it.
        if (piecePrice != null && piecePrice > price) {
            viewBinding.strikethroughPriceTextView.text =
                context.getString(R.string.price_euro, formatPrice(piecePrice))
            viewBinding.strikethroughPriceTextView.applyStrikethrough()
            viewBinding.strikethroughPriceTextView.show()
        } else {
            viewBinding.strikethroughPriceTextView.hide()
        }
    }

    private fun setPrice(prices: AppVehiclePrices) {
        val sellerPrice = prices.sellerPriceVat.value

        viewBinding.priceTextView.text =
            context.getString(R.string.price_euro, formatPrice(sellerPrice))
    }

    fun bindOffer(offer: AppOffer) {
        setPrice(offer.selectedVehicle.prices)
        setOutPrice(offer.selectedVehicle.prices)
        setDiscount(offer.selectedVehicle.prices)

        setLoaPrice(offer)
    }

    fun setFundingOnClickListener(listener: (AppFunding) -> Unit) {
        viewBinding.fundingInfoButton.setOnClickListener {
            // Passes AppFunding as written rather than data from the bound offer. Each call
            // replaces any earlier listener on this view.
            listener(AppFunding)
        }
    }

    fun setPriceOnClickListener(listener: (AppFunding) -> Unit) {
        viewBinding.priceConstraintLayout.setOnClickListener {
            listener(AppFunding)
        }
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }
}
