/*
 * Image view whose background is the loader drawable, kept in animation for callers to start or
 * stop, and which reports half the size its superclass measured.
 */
package com.galvinor.ecommerce.common.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.galvinor.ecommerce.R

class LoaderWidget(context: Context, attr: AttributeSet) : AppCompatImageView(context, attr) {

    @JvmField
    var animation = AnimationDrawable()

    init {
        this.setBackgroundResource(R.drawable.loader)

        // Throws ClassCastException unless the loader background is an AnimationDrawable.
        animation = background as AnimationDrawable
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // For example, 200 by 120 becomes 100 by 60, and toInt truncates, so 101 gives 50.
        setMeasuredDimension((measuredWidth * 0.5f).toInt(), (measuredHeight * 0.5f).toInt())
    }
}
