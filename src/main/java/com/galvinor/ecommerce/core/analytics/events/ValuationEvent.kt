/*
 * Valuation events with the same constant names as CommonEvent's MIGRATED and NOT_MIGRATED.
 */
package com.galvinor.ecommerce.core.analytics.events

import com.galvinor.ecommerce.core.analytics.AnalyticsEvent

enum class ValuationEvent : AnalyticsEvent {
    MIGRATED,
    NOT_MIGRATED
}
