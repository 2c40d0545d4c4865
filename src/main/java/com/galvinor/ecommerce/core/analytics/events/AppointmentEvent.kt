/*
 * Appointment event; renaming the constant renames the reported event.
 */
package com.galvinor.ecommerce.core.analytics.events

import com.galvinor.ecommerce.core.analytics.AnalyticsEvent

enum class AppointmentEvent : AnalyticsEvent {
    CREATE_APPOINTMENT
}
