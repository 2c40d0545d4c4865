/*
 * Enumerates vehicle availability states, pairing each with a color resource and a display string.
 * VehicleAvailabilityTextView matches text against these strings and falls back to UNKNOWN.
 */
package com.galvinor.ecommerce.sales.search.resultlist.widget

import com.galvinor.ecommerce.R

enum class VehicleStatus(val colorResId: Int, val textResId: Int) {
    AVAILABLE(R.color.vehicle_status_available, R.string.vehicle_status_available),
    IS_COMING(R.color.vehicle_status_iscomming, R.string.vehicle_status_iscomming),
    RESERVED(R.color.vehicle_status_reserved, R.string.vehicle_status_booked),
    UNKNOWN(R.color.vehicle_status_unknow, R.string.vehicle_status_unknown);

    companion object
}
