/*
 * Image view whose background is the spinner drawable, tinted with the color from XML attribute
 * index 0, or with the neutral_300 color resource when that attribute is absent.
 */
package com.galvinor.ecommerce.views.common.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.galvinor.ecommerce.R

class SpinnerImageView : AppCompatImageView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        context.theme.obtainStyledAttributes(attrs, R.styleable.SpinnerImageView, 0, 0).apply {
            try {
                val defaultSpinnerColor = context.resources.getColor(R.color.neutral_300)

                val drawable = ContextCompat.getDrawable(context, R.drawable.spinner)
                val color = getColor(0, defaultSpinnerColor)

                // If the drawable cannot be loaded it stays null, so no tint is applied and the
                // background is set to null.
                drawable?.setTint(color)
                background = drawable
            } finally {
                recycle()
            }
        }
    }
}
