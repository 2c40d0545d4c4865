/*
 * Search result events, reported under each constant's name.
 */
package com.galvinor.ecommerce.core.analytics.events

import com.galvinor.ecommerce.core.analytics.AnalyticsEvent

enum class SearchEvent : AnalyticsEvent {
    ALREADY_SEEN,
    FINANCING_SHOWN
}
