package com.galvinor.ecommerce.sales.common.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.galvinor.ecommerce.R

/** The heart of an offer card and its word: the heart is red when the offer is a favourite. */
class FavoriteButton(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    var isChecked = false
        private set

    init {
        setText(R.string.favorite)
        setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.aa_ic_heart, 0, 0, 0)
        // Runs the tint once so the heart starts grey before any offer state is bound.
        setChecked(false)
    }

    /**
     * Only the heart's tint changes; the text is the same in both states.
     */
    fun setChecked(checked: Boolean) {
        isChecked = checked
        val color = ContextCompat.getColor(context, if (checked) R.color.primary else R.color.greyLightHint)
        TextViewCompat.setCompoundDrawableTintList(this, ColorStateList.valueOf(color))
    }

    /** Shows the new state, bouncing when [animate]. */
    fun setCheckedState(checked: Boolean, animate: Boolean, notify: Boolean) {
        setChecked(checked)
        // Grows to 1.3 times its size and the end action scales it back to 1; the state is set
        // before the bounce starts, so the colour changes at once.
        if (animate) animate().scaleX(1.3f).scaleY(1.3f).withEndAction { animate().scaleX(1f).scaleY(1f) }.start()
    }
}
