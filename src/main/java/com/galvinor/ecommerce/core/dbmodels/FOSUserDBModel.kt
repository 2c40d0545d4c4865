/*
 * Pairs a remote id with a customer record; it has no Parcelable support.
 */
package com.galvinor.ecommerce.core.dbmodels

data class FOSUserDBModel(
    var remoteId: String? = null,
    var customer: CustomerDBModel? = null
)
