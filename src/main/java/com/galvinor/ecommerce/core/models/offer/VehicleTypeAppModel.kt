/*
 * Maps each vehicle kind to its short code and resolves a kind back from a code.
 */
package com.galvinor.ecommerce.core.models.offer

enum class VehicleTypeAppModel(val type: String) {
    NEW("VN"), SECOND_HAND("VO"), ZERO_KM("0K");

    companion object {
        /**
         * Scans the constants in declaration order; a null or unmatched code returns null, and
         * matching is case-sensitive, so "vn" finds nothing.
         */
        fun fromType(type: String?): VehicleTypeAppModel? {
            for (vehicleType in values()) {
                if (vehicleType.type == type) {
                    return vehicleType
                }
            }
            return null
        }
    }

}
