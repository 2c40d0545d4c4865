/*
 * Button that swaps its label for a rotating spinner while work is in progress. The constructor
 * reads the label and the initial enabled flag from XML. showSpinner and hideSpinner then toggle
 * the label, clickability and the animation together, so they are meant to be called in pairs.
 */
package com.galvinor.ecommerce.views.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.databinding.SpinnerButtonBinding
import com.galvinor.ecommerce.common.widget.BindingView
import unnamed.hide
import unnamed.show

class SpinnerButtonWidget : BindingView<SpinnerButtonBinding> {

    override val bindingInflater: (LayoutInflater, ViewGroup, Boolean) -> SpinnerButtonBinding = SpinnerButtonBinding::inflate

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs, 0, 0) {
        inflateBinding()

        context.theme.obtainStyledAttributes(attrs, R.styleable.SpinnerButtonWidget, 0, 0).apply {
            try {
                viewBinding.button.text = getString(1)
                // Enabled defaults to true when the attribute is missing, while index 1 above
                // gives a null label if absent.
                setButtonEnabled(getBoolean(0, true))
            } finally {
                recycle()
            }
        }
    }

    fun hideSpinner() {
        viewBinding.button.textScaleX = 1f
        // This re-enables the button unconditionally, so a button disabled through
        // setButtonEnabled becomes clickable again once the spinner hides.
        viewBinding.button.isEnabled = true
        viewBinding.spinner.clearAnimation()
        viewBinding.spinner.hide()
    }

    fun showSpinner() {
        // Scaling the text width to zero hides the label without clearing it, so hideSpinner
        // restores it by setting the scale back to 1.
        viewBinding.button.textScaleX = 0f
        viewBinding.button.isEnabled = false
        viewBinding.spinner.startAnimation(
            AnimationUtils.loadAnimation(
                viewBinding.spinner.context,
                R.anim.infinite_loader
            )
        )
        viewBinding.spinner.show()
    }

    fun setButtonEnabled(isValid: Boolean) {
        viewBinding.button.isEnabled = isValid
    }

    fun setOnClickButtonListener(listener: View.OnClickListener) {
        viewBinding.button.setOnClickListener(listener)
    }

    fun setText(text: String?) {
        viewBinding.button.text = text
    }
}
