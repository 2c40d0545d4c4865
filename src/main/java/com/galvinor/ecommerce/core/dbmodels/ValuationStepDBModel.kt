/*
 * Enumerates the stages of a valuation flow and looks up a stage by its stored name.
 */
package com.galvinor.ecommerce.core.dbmodels

/**
 * Declaration order sets each constant's ordinal, so any code that relies on ordinals sees shifts
 * if entries are inserted or reordered.
 */
enum class ValuationStepDBModel {
    VALUATION_REGISTRATION_PLATE,
    VALUATION_VEHICLE_IDENTITY_FORM,
    VALUATION_OPTION_EQUIPMENT_FORM,
    VALUATION_PERSONAL_INFORMATION_FORM,
    VALUATION_PHOTO,
    VALUATION_DAMAGES,
    VALUATION_ADDITIONAL_INFORMATION_FORM,
    VALUATION_WAITING_RESPONSE,
    VALUATION_RESPONSE_ACCEPTED,
    VALUATION_RESPONSE_REFUSED,
    VALUATION_APPOINTMENT;

    companion object {
        /**
         * Returns null for a null or unknown name, and the match is exact and case-sensitive.
         */
        fun getStepByName(name: String?): ValuationStepDBModel? {
            for (step in values()) {
                if (step.name == name) return step
            }
            return null
        }
    }
}
