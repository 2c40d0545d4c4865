/*
 * Field selections and the submit click of the reset-password screen, by constant name.
 */
package com.galvinor.ecommerce.core.analytics.events

import com.galvinor.ecommerce.core.analytics.AnalyticsEvent

enum class ResetPasswordEvent : AnalyticsEvent {
    CONFIRM_PASSWORD_SELECTED,
    PASSWORD_SELECTED,
    RESET_PASSWORD_CLICKED
}
