package com.galvinor.ecommerce.core.analytics

/** A screen reported to analytics, by its name. */
interface AnalyticsScreen {
    val name: String
}

/** An event reported to analytics, by its name. */
interface AnalyticsEvent {
    val name: String
}
