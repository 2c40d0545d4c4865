/*
 * Warranty kinds, each carrying its display label in type.
 */
package com.galvinor.ecommerce.core.dbmodels

enum class WarrantyType(val type: String) {
    MANUFACTURER("Manufacturer"),
    ESSENTIAL("Essential"),
    EXTENDED("Extended")
}
