/*
 * Holds the three acceptance states of a valuation and resolves a state from its stored name.
 */
package com.galvinor.ecommerce.core.dbmodels

enum class ValuationAramisAcceptance {
    VALUATION_STATUS_ACCEPTED,
    VALUATION_STATUS_REFUSED,
    VALUATION_STATUS_WAITING;

    companion object {
        /**
         * An unmatched or null name gives null instead of throwing, unlike valueOf.
         */
        fun getAramisAcceptanceByName(name: String?): ValuationAramisAcceptance? {
            for (status in values()) {
                if (status.name == name) return status
            }
            return null
        }
    }
}
