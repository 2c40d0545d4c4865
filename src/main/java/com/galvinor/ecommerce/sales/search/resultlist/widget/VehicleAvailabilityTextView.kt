/*
 * A text view that shows a vehicle's availability by setting the color and string of a
 * VehicleStatus. It shows AVAILABLE by default and can pick a status by matching displayed text.
 */
package com.galvinor.ecommerce.sales.search.resultlist.widget

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.galvinor.ecommerce.common.widget.FontTextView

class VehicleAvailabilityTextView : FontTextView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    private fun setStatus(status: VehicleStatus) {
        setTextColor(ContextCompat.getColor(context, status.colorResId))
        setText(status.textResId)
    }

    /**
     * After the parent's font handling, sets AVAILABLE as the default look.
     */
    override fun applyCustomFont(context: Context, attrs: AttributeSet?) {
        super.applyCustomFont(context, attrs)
        setStatus(VehicleStatus.AVAILABLE)
    }

    /**
     * Compares the text exactly, case included, with each status's string resolved from the given
     * context. If nothing matches, UNKNOWN is shown.
     */
    fun setStatusFromText(context: Context, status: String) {

        var vehicleStatus = VehicleStatus.UNKNOWN
        for (item in VehicleStatus.values()) {
            if (context.getString(item.textResId) == status) {
                vehicleStatus = item
                break
            }
        }
        setTextColor(ContextCompat.getColor(context, vehicleStatus.colorResId))
        setText(vehicleStatus.textResId)
    }
}
