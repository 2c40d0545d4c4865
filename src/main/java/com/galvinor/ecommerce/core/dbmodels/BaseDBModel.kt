package com.galvinor.ecommerce.core.dbmodels

import java.util.Date

/**
 * This interface is here to have unified information regarding "Account" linked to a model.
 */
interface BaseDBModel {
    var userId: String?
    var createdAt: Date?
    var updatedAt: Date?
    val modelVersionNumber: Int
}
