/*
 * The two appointment screens of the valuation flow, by constant name.
 */
package com.galvinor.ecommerce.core.analytics.screens

import com.galvinor.ecommerce.core.analytics.AnalyticsScreen

enum class ValuationScreen : AnalyticsScreen {
    APPOINTMENT_KO,
    APPOINTMENT_OK
}
