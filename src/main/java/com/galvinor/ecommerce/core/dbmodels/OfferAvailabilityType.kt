/*
 * Maps availability label strings to enum constants, with UNKNOWN as the fallback.
 */
package com.galvinor.ecommerce.core.dbmodels

enum class OfferAvailabilityType (val type : String){


    UNKNOWN(""),AVAILABLE ("Disponible"), COMING ("En arrivage"), ON_ORDER ("Sur commande");

    companion object {
        /**
         * Uses an exact, case-sensitive match. Any unmatched label returns UNKNOWN, never null.
         */
        fun getOfferAvailabilityTypeByType(type: String): OfferAvailabilityType {
            for (offerStatus in values()) {
                if (offerStatus.type == type){
                    return offerStatus
                }
            }
            return UNKNOWN
        }
    }
}
