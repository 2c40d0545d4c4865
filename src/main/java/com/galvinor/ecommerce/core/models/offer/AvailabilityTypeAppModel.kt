/*
 * Pairs each availability state with a French label and a priority number, from AVAILABLE at 0 to
 * UNKNOWN, which has an empty label, at 3.
 */
package com.galvinor.ecommerce.core.models.offer

enum class AvailabilityTypeAppModel(val type: String, val priority: Int) {
    UNKNOWN("", 3),
    AVAILABLE("Disponible", 0),
    COMING("En arrivage", 1),
    ON_ORDER("Sur commande", 2);

    companion object {
    }
}
