/*
 * Home screen events for offers, search, valuation start and valuation states, each reported under
 * its constant name.
 */
package com.galvinor.ecommerce.core.analytics.events

import com.galvinor.ecommerce.core.analytics.AnalyticsEvent

enum class HomeEvent : AnalyticsEvent {
    ALL_OFFERS,
    START_SEARCH,
    START_VALUATION,
    VALUATION_ACCEPTED,
    VALUATION_APPOINTMENT,
    VALUATION_REFUSED,
    VALUATION_UNFINISHED,
    VALUATION_WAITING
}
