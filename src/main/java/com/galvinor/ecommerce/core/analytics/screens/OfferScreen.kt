/*
 * Offer detail screens and their sub-screens, reported to analytics by constant name.
 */
package com.galvinor.ecommerce.core.analytics.screens

import com.galvinor.ecommerce.core.analytics.AnalyticsScreen

enum class OfferScreen : AnalyticsScreen {
    FORMALITY_COST,
    FUNDING_DETAILS,
    OFFER_DETAILS,
    PICTURES,
    PRICE_DETAILS,
    SATISFIED_REFUNDED
}
