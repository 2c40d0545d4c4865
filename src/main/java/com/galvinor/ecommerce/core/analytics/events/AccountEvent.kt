/*
 * Account screen events; each constant's enum name fills AnalyticsEvent.name, so renaming a
 * constant changes the reported event.
 */
package com.galvinor.ecommerce.core.analytics.events

import com.galvinor.ecommerce.core.analytics.AnalyticsEvent

enum class AccountEvent : AnalyticsEvent {
    DELETE_FAVORITE,
    DELETE_SEARCH_ALERT,
    DELETE_VEHICLE_ALERT,
    DISABLE_SEARCH_ALERT,
    ENABLE_SEARCH_ALERT,
    FAVORITE_CLICKED,
    HIDE_QUOTE,
    LOGIN_SUCCESS,
    LOGOUT_SUCCESS,
    ORDERS,
    ORDERS_WEB_VIEW_CANCEL,
    ORDERS_WEB_VIEW_CONTINUE,
    REGISTER_SUCCESS,
    SEARCH_ALERT_CLICKED,
    SHOW_QUOTE
}
