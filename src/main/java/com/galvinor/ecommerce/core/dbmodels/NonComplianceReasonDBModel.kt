/*
 * Maps integer reason codes to named non-compliance reasons. The codes are not contiguous: they
 * run 0 to 12, then 101 and 102.
 */
package com.galvinor.ecommerce.core.dbmodels

enum class NonComplianceReasonDBModel (var code : Int) {

    EMPTY (0), PLATE(1), MILEAGE(2), DAMAGES(3), PHOTOS (4), FOREIGN_PLATE(5), PREMIUM(6), MECHANICAL(7),
    COMMERCIAL(8), CUSTOM(9), CERTIFICATE(10), PRO(11), ELECTRIC(12) , MANY(101), MANY_WITH_APPOINTMENT(102);

    companion object {
        /**
         * Scans every constant in order and returns null for any code without a match, such as 13.
         */
        fun getReasonFromCode(code : Int) : NonComplianceReasonDBModel?{
            for (r in values()) {
                if (r.code == code){
                    return r
                }
            }
            return null
        }
    }
}
