/*
 * Retry clicks on the no-network and unknown-error views, reported by name.
 */
package com.galvinor.ecommerce.core.analytics.events

import com.galvinor.ecommerce.core.analytics.AnalyticsEvent

enum class ErrorEvent : AnalyticsEvent {
    NO_NETWORK_VIEW_RETRY_CLICKED,
    UNKNOWN_ERROR_VIEW_RETRY_CLICKED
}
