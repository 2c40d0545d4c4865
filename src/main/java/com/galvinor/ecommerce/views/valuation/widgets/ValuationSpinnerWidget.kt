/*
 * A spinner that tells its listener whether each selection change came from an ordinary
 * setSelection call or from the app's own code.
 */
package com.galvinor.ecommerce.views.valuation.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSpinner

class ValuationSpinnerWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : AppCompatSpinner(context, attrs, 0) {

    fun interface ItemSelectedListener {
        fun onItemSelected(position: Int, hasChanged: Boolean)
    }

    var itemSelectedListener: ItemSelectedListener? = null

    override fun setSelection(position: Int) {
        // The listener runs before super, so the spinner has not yet moved to the new position.
        itemSelectedListener?.onItemSelected(position, true)
        super.setSelection(position)
    }

    override fun setSelection(position: Int, animate: Boolean) {
        itemSelectedListener?.onItemSelected(position, true)
        super.setSelection(position, animate)
    }

    fun setProgrammaticSelection(position: Int) {
        itemSelectedListener?.onItemSelected(position, false)
        // This calls super directly to skip the overrides above, so the listener is told only
        // once, with hasChanged set to false.
        super.setSelection(position, true)
    }
}
