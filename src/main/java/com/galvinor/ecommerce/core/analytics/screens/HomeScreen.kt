/*
 * The home screen, reported to analytics under its constant name.
 */
package com.galvinor.ecommerce.core.analytics.screens

import com.galvinor.ecommerce.core.analytics.AnalyticsScreen

enum class HomeScreen : AnalyticsScreen {
    HOME
}
