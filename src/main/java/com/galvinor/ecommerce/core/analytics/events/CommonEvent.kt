/*
 * Events not tied to one screen, reported under constant names.
 */
package com.galvinor.ecommerce.core.analytics.events

import com.galvinor.ecommerce.core.analytics.AnalyticsEvent

enum class CommonEvent : AnalyticsEvent {
    CALL_RAD,
    MIGRATED,
    NOT_MIGRATED
}
