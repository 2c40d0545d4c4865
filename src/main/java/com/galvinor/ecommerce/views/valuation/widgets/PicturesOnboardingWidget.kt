/*
 * Shows an onboarding card with a title, description and icon taken from XML attributes. The
 * constructor inflates the layout through BindingView. It then reads the PicturesOnboardingWidget
 * styleable and copies each attribute that was given onto its view, leaving the rest at the
 * layout's defaults.
 */
package com.galvinor.ecommerce.views.valuation.widgets

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.util.AttributeSet
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.databinding.ValuationPicturesOnboardingWidgetBinding
import com.galvinor.ecommerce.common.widget.BindingView

class PicturesOnboardingWidget(
    context: Context,
    attrs: AttributeSet?
) : BindingView<ValuationPicturesOnboardingWidgetBinding>(context, attrs, 0, 0) {
    override val bindingInflater: (LayoutInflater, ViewGroup, Boolean) -> ValuationPicturesOnboardingWidgetBinding =
        ValuationPicturesOnboardingWidgetBinding::inflate

    init {
        // Inflation has to run first because the attribute block below writes into viewBinding.
        inflateBinding()
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.PicturesOnboardingWidget,
            0, 0
        ).apply {
            try {
                // -1 is returned when the attribute is absent, so each check below leaves that
                // view untouched.
                val title = getResourceId(R.styleable.PicturesOnboardingWidget_title, -1)
                val description =
                    getResourceId(R.styleable.PicturesOnboardingWidget_description, -1)
                val icon = getResourceId(R.styleable.PicturesOnboardingWidget_icon, -1)
                val backgroundIcon =
                    getColor(R.styleable.PicturesOnboardingWidget_background_icon_filter, -1)
                if (title != -1) {
                    viewBinding.title.text = context.getString(title)
                }
                if (description != -1) {
                    viewBinding.description.text = context.getString(description)
                }
                if (icon != -1) {
                    viewBinding.icon.setImageResource(icon)
                }
                if(backgroundIcon != -1){
                    // The color tints the icon background through a color filter.
                    viewBinding.iconBackground.setColorFilter(backgroundIcon)
                }
            } finally {
                // recycle sits in finally so the TypedArray is released even if a string or image
                // lookup throws.
                recycle()
            }
        }
    }
}
