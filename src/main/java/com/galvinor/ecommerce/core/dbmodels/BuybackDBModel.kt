/*
 * Holds one buyback record as a mutable BaseDBModel: owner and device ids, a plate, the validated
 * valuation step, an appointment and its valuations.
 */
package com.galvinor.ecommerce.core.dbmodels

import java.util.Date

/**
 * Every parameter has a default, so an instance can be built empty and filled in later.
 */
data class BuybackDBModel(
    override val modelVersionNumber: Int = 1,
    override var createdAt: Date? = null,
    override var updatedAt: Date? = null,
    override var userId: String? = null,
    var mobileAppUuid: String? = null,
    var registrationPlate: String? = null,
    var picturesDeviceId: String? = null,
    var validatedStep: ValuationStepDBModel? = null,
    var appointmentId: String? = null,
    var valuations: List<ValuationDBModel> = ArrayList()
) : BaseDBModel
