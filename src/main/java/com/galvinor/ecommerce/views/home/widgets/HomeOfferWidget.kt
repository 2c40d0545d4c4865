/*
 * Card that inflates its offer layout into itself and forwards clicks on its search and
 * show-offers labels to one listener, which can be set at any time after construction.
 */
package com.galvinor.ecommerce.views.home.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.galvinor.ecommerce.databinding.HomeOfferWidgetBinding
import unnamed.OfferListener

class HomeOfferWidget(context: Context,
                      attrs: AttributeSet?)
    : CardView(context, attrs, 0) {

    private val binding: HomeOfferWidgetBinding =
            HomeOfferWidgetBinding.inflate(LayoutInflater.from(context), this, true)

    private var offerListener: OfferListener? = null

    /**
     * Hands out the search label view itself, not just its text.
     */
    val searchTextView: TextView
        get() = binding.searchTextView

    init {
        // The handlers read the field at click time, so a listener set later still gets clicks;
        // until then, clicks do nothing.
        binding.searchTextView.setOnClickListener { offerListener?.searchButtonClicked() }
        binding.showOffersTextView.setOnClickListener { offerListener?.showOffersButtonClicked() }
    }

    fun setAvailableOffers(availableOffersText: String) {
        binding.availableVehiclesTextView.text = availableOffersText
    }

    fun setHomeOfferWidgetListener(offerListener: OfferListener) {
        this.offerListener = offerListener
    }
}
