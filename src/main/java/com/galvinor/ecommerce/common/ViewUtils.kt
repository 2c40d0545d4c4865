package com.galvinor.ecommerce.common

import android.view.View
import unnamed.hide
import unnamed.show

object ViewUtils {
    @JvmStatic
    fun show(view: View) = view.show()

    @JvmStatic
    fun hide(view: View) = view.hide()
}
