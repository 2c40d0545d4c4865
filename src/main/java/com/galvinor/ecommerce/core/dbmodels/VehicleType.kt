/*
 * Maps vehicle categories to short string codes.
 */
package com.galvinor.ecommerce.core.dbmodels

enum class VehicleType(val type: String) {
    NEW("VN"),
    SECOND_HAND("VO"),
    ZERO_KM("0K");

    companion object {
        /**
         * Exact, case-sensitive match; unknown codes give null.
         */
        fun getVehicleTypeByKey(type: String): VehicleType? {
            return values().find { it.type == type}
        }
    }
}
