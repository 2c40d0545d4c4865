/*
 * Nine fixed constants, one per entry; declaration order sets each ordinal.
 */
package com.galvinor.ecommerce.viewmodels.account.models

enum class Menu {
    VEHICLE_ALERT,
    SEARCH_ALERT,
    FAVORITE,
    QUOTES,
    APPOINTMENTS,
    RATING_FORM,
    ORDERS,
    LEGAL_INFORMATION,
    REMOVE_ACCOUNT
}
