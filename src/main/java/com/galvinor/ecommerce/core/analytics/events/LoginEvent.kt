/*
 * Login field selections and the login click, named by constant.
 */
package com.galvinor.ecommerce.core.analytics.events

import com.galvinor.ecommerce.core.analytics.AnalyticsEvent

enum class LoginEvent : AnalyticsEvent {
    EMAIL_SELECTED,
    LOGIN_CLICKED,
    PASSWORD_SELECTED
}
