/*
 * The forgot-password screen's one event, reported under its constant name.
 */
package com.galvinor.ecommerce.core.analytics.events

import com.galvinor.ecommerce.core.analytics.AnalyticsEvent

enum class ForgotPasswordEvent : AnalyticsEvent {
    RESET_PASSWORD_CLICKED
}
