/*
 * Account screens reported to analytics under their constant names, including one per sign-up
 * step, matching the steps in SignUpEvent.
 */
package com.galvinor.ecommerce.core.analytics.screens

import com.galvinor.ecommerce.core.analytics.AnalyticsScreen

enum class AccountScreen : AnalyticsScreen {
    ACCOUNT,
    EMAIL_SENT,
    FAVORITE,
    FORGOT_PASSWORD,
    HIDDEN_QUOTE,
    LEGAL_INFORMATION,
    LEGAL_NOTICE,
    LOGIN,
    QUOTE,
    RATING_FORM,
    RESET_PASSWORD,
    RESET_PASSWORD_SUCCEEDED,
    SEARCH_ALERT,
    SIGN_UP_CIVILITY,
    SIGN_UP_EMAIL,
    SIGN_UP_NAME,
    SIGN_UP_OFFERS,
    SIGN_UP_PASSWORD,
    SIGN_UP_PHONE,
    SIGN_UP_ZIP_CODE,
    VEHICLE_ALERT
}
