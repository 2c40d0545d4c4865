/*
 * Price display driven through its view binding. It writes the price, formatted, into the euro
 * price string. Its two switches only show or hide the old price and special moment views, leaving
 * their text untouched.
 */
package com.galvinor.ecommerce.views.offer.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.core.view.isVisible
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.common.widget.BindingView
import com.galvinor.ecommerce.databinding.PricesWidgetBinding
import com.galvinor.ecommerce.views.common.fragments.ViewBindingInflater
import unnamed.formatPrice

/** A quote's price, with room for the price before a discount and a special moment's label. */
class PricesWidget(context: Context, attrs: AttributeSet?) : BindingView<PricesWidgetBinding>(context, attrs) {
    override val bindingInflater: ViewBindingInflater<PricesWidgetBinding> get() = PricesWidgetBinding::inflate

    fun setTarif(price: Double) {
        viewBinding.priceTextView.text = context.getString(R.string.price_euro, formatPrice(price))
    }

    fun displayOldPrice(display: Boolean) {
        // Setting isVisible to false makes the view GONE, so it takes no room in the layout.
        viewBinding.oldPriceTextView.isVisible = display
    }

    fun displayPriceSpecialMoment(display: Boolean) {
        viewBinding.specialMomentTextView.isVisible = display
    }
}
