/*
 * Two-button footer that inflates footer_button_widget into itself and reads FooterWidget
 * attributes for button texts (indices 2 and 3) and background colours (0 and 1), applying each
 * one only when it is set. The left button's clicks go to a ButtonClickListener and the right
 * button's to a BackClickListener, both given this widget. Callers set clickListener directly or
 * through setOnClickFooterButton.
 */
package com.galvinor.ecommerce.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.common.BackClickListener
import com.galvinor.ecommerce.common.ButtonClickListener
import com.galvinor.ecommerce.databinding.FooterButtonWidgetBinding
import com.galvinor.ecommerce.views.common.widgets.LoadingButton

class FooterButtonWidget : FrameLayout {


    private val viewBinding: FooterButtonWidgetBinding
    var clickListener: OnFooterButtonClickListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, DEFAULT_STYLE, DEFAULT_STYLE) {
        // Inflated without attaching, then added by hand, so the binding is made on the inflated
        // root.
        val view = LayoutInflater.from(context).inflate(R.layout.footer_button_widget, this, false)
        addView(view)
        viewBinding = FooterButtonWidgetBinding.bind(view)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FooterWidget)
        typedArray.getString(2)
            .takeIf { it?.isNotEmpty() == true }
            ?.let {
                viewBinding.leftButton.text = it
            }
        typedArray.getString(3)
            .takeIf { it?.isNotEmpty() == true }
            ?.let {
                // The right button is a LoadingButton, so its title is set without animation.
                viewBinding.rightButton.setTitleWithoutAnimation(it)
            }
        // -1 means the color attribute is not set
        typedArray.getColor(0, -1)
            .takeIf {
                it != -1
            }
            ?.let {
                viewBinding.leftButton.setBackgroundColor(it)
            }
        typedArray.getColor(1, -1)
            .takeIf {
                it != -1
            }
            ?.let {
                viewBinding.rightButton.setBackgroundColor(it)
            }

        viewBinding.leftButton.setOnClickListener(ButtonClickListener(this))
        viewBinding.rightButton.setOnClickListener(BackClickListener(this))

        // Recycled only after all four attributes have been read.
        typedArray.recycle()
    }

    fun setOnClickFooterButton(clickListener: OnFooterButtonClickListener) {
        this.clickListener = clickListener
    }

    /**
     * Exposes the right-hand LoadingButton.
     */
    fun getSearchButton(): LoadingButton = viewBinding.rightButton

    companion object {

        const val DEFAULT_STYLE = 0
    }
}
