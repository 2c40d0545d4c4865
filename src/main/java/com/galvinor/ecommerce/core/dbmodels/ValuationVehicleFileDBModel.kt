/*
 * Holds a remote file's id, name and URL.
 */
package com.galvinor.ecommerce.core.dbmodels

data class ValuationVehicleFileDBModel(
    var remoteId: String? = null,
    var name: String? = null,
    var fileUrl: String? = null
)
