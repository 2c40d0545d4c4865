/*
 * Maps stored civility codes to enum constants through each constant's type string.
 */
package com.galvinor.ecommerce.core.dbmodels

enum class CivilityDBModel(val type: String) {
    MALE("M"),
    FEMALE("Mme"),
    UNKNOWN("");

    companion object {
        /**
         * Returns the first constant whose type matches exactly; null or any unknown code gives
         * UNKNOWN.
         */
        fun getCivilityFromType(type: String?): CivilityDBModel {
            CivilityDBModel.values().forEach {
                if (it.type == type) {
                    return it
                }
            }

            return UNKNOWN
        }
    }
}
