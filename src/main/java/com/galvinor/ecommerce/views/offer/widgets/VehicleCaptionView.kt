package com.galvinor.ecommerce.views.offer.widgets

import android.content.Context
import com.galvinor.ecommerce.common.widget.BindingView
import com.galvinor.ecommerce.databinding.VehicleStateCaptionWidgetBinding
import com.galvinor.ecommerce.views.common.fragments.ViewBindingInflater

/** A damage of the vehicle: its number on the diagram, its label and a button for more about it. */
class VehicleCaptionView(context: Context) : BindingView<VehicleStateCaptionWidgetBinding>(context) {
    override val bindingInflater: ViewBindingInflater<VehicleStateCaptionWidgetBinding> = VehicleStateCaptionWidgetBindingInflaterClosure
}
