/*
 * A tappable account row view that inflates its binding and then reads its title text and loading
 * flag from the AccountRowWidget XML attributes. Setters change the title, the arrow image and
 * whether the progress bar is shown. The click listener property both keeps the listener and
 * installs it on the whole row.
 */
package com.galvinor.ecommerce.views.account.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.common.widget.BindingView
import com.galvinor.ecommerce.views.common.fragments.ViewBindingInflater
import com.galvinor.ecommerce.common.ViewUtils
import com.galvinor.ecommerce.databinding.AccountRowWidgetBinding

class AccountRowWidget(context: Context, attributeSet: AttributeSet?) :
    BindingView<AccountRowWidgetBinding>(context, attributeSet, 0, 0) {

    override val bindingInflater: ViewBindingInflater<AccountRowWidgetBinding> =
        AccountRowWidgetBinding::inflate

    init {
        inflateBinding()

        val typedArray = this.context.theme
            .obtainStyledAttributes(attributeSet, R.styleable.AccountRowWidget, 0, 0)

        try {
            // Styleable indexes: 1 is the row text, 0 is the loading flag
            val text = typedArray.getString(1)
            val loading = typedArray.getBoolean(0, false)
            // A missing text attribute leaves the inflated title as it is rather than blanking it.
            text?.let { setText(it) }
            // Runs even when the attribute is absent, so the progress bar is hidden by default.
            setLoading(loading)
        } finally {
            // Recycled in finally so the TypedArray is released even if reading an attribute
            // throws.
            typedArray.recycle()
        }
    }

    /** What tapping the row does. */
    var clickListener: OnClickListener? = null
        set(value) {
            field = value
            // Assigning null also removes the row's click handler.
            setOnClickListener(value)
        }

    fun setLoading(loading: Boolean) {
        if (loading) ViewUtils.show(viewBinding.progressBar) else ViewUtils.hide(viewBinding.progressBar)
    }

    fun setImage(drawable: Drawable) {
        viewBinding.arrowImageView.setImageDrawable(drawable)
    }

    fun setText(text: String) {
        viewBinding.titleTextView.text = text
    }
}
