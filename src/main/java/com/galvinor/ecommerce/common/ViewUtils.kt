package com.galvinor.ecommerce.common

import android.content.Context
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import unnamed.hide
import unnamed.show

object ViewUtils {
    @JvmStatic
    fun show(view: View) = view.show()

    @JvmStatic
    fun hide(view: View) = view.hide()

    @JvmStatic
    fun formatPrice(price: Double?) = unnamed.formatPrice(price)

    @JvmStatic
    fun getDrawable(context: Context?, @DrawableRes id: Int) = context?.let { ContextCompat.getDrawable(it, id) }
}
