/*
 * Lists the picture error kinds and maps a stored name back to its constant.
 */
package com.galvinor.ecommerce.core.dbmodels

enum class TchekErrorDBModel {
    NONE,
    NOT_A_CAR,
    CUT,
    DARK,
    FLARE,
    SCREEN,
    SHADOW;

    companion object {
        /**
         * Returns null for a null or unknown name, and the match is case-sensitive.
         */
        fun getPictureErrorFromName(name: String?): TchekErrorDBModel? {
            for (status in values()) {
                if (status.name == name) return status
            }
            return null
        }
    }
}
