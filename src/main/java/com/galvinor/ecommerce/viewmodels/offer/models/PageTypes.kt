/*
 * Three tab enums, each giving its tab's title as a string resource.
 */
package com.galvinor.ecommerce.viewmodels.offer.models

import androidx.annotation.StringRes
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.core.analytics.AnalyticsScreen

/** The tabs of the offer's pagers, each reported to analytics as a screen when shown. */
enum class VehicleStatePageType(@StringRes val titleResId: Int) : AnalyticsScreen {
    /**
     * The enum's own name meets AnalyticsScreen's name, so each screen is reported under its
     * constant's name, such as MECHANICAL.
     */
    MECHANICAL(R.string.vehicle_state_mechanical_tab), EXTERIOR(R.string.vehicle_state_exterior_tab), INTERIOR(R.string.vehicle_state_interior_tab)
}

enum class OptionsEquipmentsPageType(@StringRes val titleResId: Int) : AnalyticsScreen {
    OPTIONS(R.string.options_tab), EQUIPMENTS(R.string.equipments_tab)
}

enum class WarrantyMaintenancePageType(@StringRes val titleResId: Int) : AnalyticsScreen {
    WARRANTY(R.string.warranty_tab), MAINTENANCE(R.string.maintenance_tab)
}
