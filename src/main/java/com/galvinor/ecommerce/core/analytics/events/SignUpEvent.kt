/*
 * Field-selected and next-clicked events of the sign-up steps, reported by constant name; the step
 * names match AccountScreen's SIGN_UP_ screens.
 */
package com.galvinor.ecommerce.core.analytics.events

import com.galvinor.ecommerce.core.analytics.AnalyticsEvent

enum class SignUpEvent : AnalyticsEvent {
    CIVILITY_NEXT_CLICKED,
    CONFIRM_PASSWORD_SELECTED,
    EMAIL_NEXT_CLICKED,
    EMAIL_SELECTED,
    FIRST_NAME_SELECTED,
    LAST_NAME_SELECTED,
    NAME_NEXT_CLICKED,
    OFFERS_NEXT_CLICKED,
    PASSWORD_NEXT_CLICKED,
    PASSWORD_SELECTED,
    PHONE_NEXT_CLICKED,
    PHONE_SELECTED,
    ZIP_CODE_NEXT_CLICKED,
    ZIP_CODE_SELECTED
}
