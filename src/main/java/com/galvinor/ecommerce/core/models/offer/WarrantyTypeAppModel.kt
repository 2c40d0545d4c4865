/*
 * Maps each warranty kind to its label and resolves a kind back from a label.
 */
package com.galvinor.ecommerce.core.models.offer

enum class WarrantyTypeAppModel(val type: String) {
    MANUFACTURER("Manufacturer"), ESSENTIAL("Essential"), EXTENDED("Extended");

    companion object {
        /**
         * Compares labels exactly, so "manufacturer" or null returns null rather than
         * MANUFACTURER.
         */
        fun fromType(type: String?): WarrantyTypeAppModel? {
            for (warrantyType in values()) {
                if (warrantyType.type == type) {
                    return warrantyType
                }
            }
            return null
        }
    }
}
