package com.galvinor.ecommerce.sales.common.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.galvinor.ecommerce.R

/** The heart of an offer card: red when the offer is a favourite. */
class FavoriteButton(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    var isChecked = false
        private set

    init {
        setImageResource(R.drawable.aa_ic_heart)
        setChecked(false)
    }

    fun setChecked(checked: Boolean) {
        isChecked = checked
        setColorFilter(ContextCompat.getColor(context, if (checked) R.color.primary else R.color.greyLightHint))
    }

    /** Shows the new state, bouncing when [animate]. */
    fun setCheckedState(checked: Boolean, animate: Boolean, notify: Boolean) {
        setChecked(checked)
        if (animate) animate().scaleX(1.3f).scaleY(1.3f).withEndAction { animate().scaleX(1f).scaleY(1f) }.start()
    }
}
