/*
 * Standard equipment of a vehicle grouped in named categories, parcelled as one JSON string.
 */
package com.galvinor.ecommerce.models.app.offer

import com.galvinor.ecommerce.models.app.common.JsonParcelable

/** The standard equipment of a vehicle, by category. */
data class AppVehicleEquipments(val comment: String?, val categories: List<Category>) : JsonParcelable {
    data class Category(val name: Name, val equipments: List<String>) {
        /**
         * Each constant carries its category label in French.
         */
        enum class Name(val category: String) {
            COMFORT("Confort"),
            MULTIMEDIA("Multimédia"),
            INTERIOR("Intérieur"),
            EXTERIOR("Extérieur"),
            SECURITY("Sécurité"),
            OTHERS("Autres")
        }
    }

    companion object {
        @JvmField
        val CREATOR = JsonParcelable.creator<AppVehicleEquipments>()
    }
}
