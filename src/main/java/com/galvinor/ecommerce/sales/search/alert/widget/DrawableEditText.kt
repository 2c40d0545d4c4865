/*
 * An edit text that shrinks its compound drawables to a maximum width and height taken from XML
 * attributes, keeping each drawable's aspect ratio. It then applies fixed text and hint colors, an
 * italic typeface and a background. Callers switch that background between the normal and error
 * drawables with setErrorMode.
 */
package com.galvinor.ecommerce.sales.search.alert.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.galvinor.ecommerce.R

class DrawableEditText : AppCompatEditText {

    constructor(c: Context, attrs: AttributeSet?) : super(c, attrs) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.DrawableEditText, 0, 0)
        var drawableMaxWidth: Int
        var drawableMaxHeight: Int
        try {
            // A missing attribute yields -1, and limitDrawableSize treats any value of zero or
            // less as no limit for that side.
            drawableMaxWidth = array.getDimensionPixelSize(1, -1)
            drawableMaxHeight = array.getDimensionPixelSize(0, -1)
        } finally {
            // Recycling in finally returns the typed array even if reading a dimension throws.
            array.recycle()
        }
        if (drawableMaxWidth > 0 || drawableMaxHeight > 0) {
            limitDrawableSize(drawableMaxWidth, drawableMaxHeight)
        }
        limitDrawableSize(drawableMaxWidth, drawableMaxHeight)

        setTextColor(ContextCompat.getColor(context, R.color.black))
        setHintTextColor(ContextCompat.getColor(context, R.color.greyLightHint))
        setTypeface(typeface, Typeface.ITALIC)
        setBackgroundResource(R.drawable.create_alert_edittext_background)
    }

    fun limitDrawableSize(drawableMaxWidth: Int, drawableMaxHeight: Int) {
        val compoundDrawables = compoundDrawables
        // Null slots are skipped, and the index order (left, top, right, bottom) is kept for the
        // setCompoundDrawables call below.
        for (drawable in compoundDrawables) {
            if (drawable == null)
                continue

            val bounds = drawable.bounds

            val ratio = bounds.height().toFloat() / bounds.width()
            var width = bounds.width().toFloat()
            var height = bounds.height().toFloat()

            // Width is capped first, then height, with the other side derived from the ratio. For
            // example, 100x50 with max width 40 becomes 40x20, and a max height of 10 then makes
            // it 20x10.
            if (drawableMaxWidth > 0 && width > drawableMaxWidth) {
                width = drawableMaxWidth.toFloat()
                height = width * ratio
            }

            if (drawableMaxHeight > 0 && height > drawableMaxHeight) {
                height = drawableMaxHeight.toFloat()
                width = height / ratio
            }

            // Left and top stay fixed, so only the right and bottom edges move.
            bounds.right = bounds.left + Math.round(width)
            bounds.bottom = bounds.top + Math.round(height)
            drawable.bounds = bounds
        }
        // Setting the drawables again makes the view use their new bounds, since
        // setCompoundDrawables relies on bounds already set on each drawable.
        setCompoundDrawables(
                compoundDrawables[0],
                compoundDrawables[1],
                compoundDrawables[2],
                compoundDrawables[3]
        )
    }

    fun setErrorMode(isError: Boolean) {
        if (isError) {
            setBackgroundResource(R.drawable.create_alert_edittext_error_background)
        } else {
            setBackgroundResource(R.drawable.create_alert_edittext_background)
        }
    }
}
