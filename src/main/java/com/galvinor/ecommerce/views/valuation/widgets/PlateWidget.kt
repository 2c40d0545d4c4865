/*
 * An edit text that passes key events to an optional listener before the input method sees them.
 */
package com.galvinor.ecommerce.views.valuation.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

class PlateWidget(
    context: Context,
    attrs: AttributeSet?
) : AppCompatEditText(context, attrs, 0) {
    private var onKeyPreImeListener: ((Int, KeyEvent?) -> Unit)? = null

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        // The listener only observes: it runs before the default handling, and the return value
        // always comes from super.
        onKeyPreImeListener?.let {
            it.invoke(keyCode, event)
        }
        return super.onKeyPreIme(keyCode, event)
    }

    fun setOnKeyPreImeListener(listener: (Int, KeyEvent?) -> Unit) {
        this.onKeyPreImeListener = listener
    }
}
