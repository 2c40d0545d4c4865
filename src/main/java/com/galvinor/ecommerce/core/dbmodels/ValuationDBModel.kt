package com.galvinor.ecommerce.core.dbmodels

import java.util.Date
import unnamed.kh0
import unnamed.p52

data class ValuationDBModel(

    override val modelVersionNumber: Int = 1,
    override var createdAt: Date? = null,
    override var updatedAt: Date? = null,
    override var userId: String? = null,
    var remoteId: String? = null,
    var firebaseId: String? = null,
    var salesforceId: String? = null,
    var validatedStep: ValuationStepDBModel? = null,
    var acceptedAAStatus: ValuationAramisAcceptance? = null,
    var sendingStatus: SendingStatusDBModel? = null,
    var status: ActivityStatus? = null,
    @get:p52("isComplete")
    @set:p52("isComplete")
    var isComplete: Boolean? = null,
    var expirationDate: Date? = null,

    var vehicleId: String? = null,
    var nonComplianceReasons: List<NonComplianceReasonDBModel>? = null,
    var price: Double? = null,
    var firstRegistrationDate: Date? = null,
    var brand: String? = null,
    var model: String? = null,
    var fuel: String? = null,
    var gearbox: String? = null,
    var doors: String? = null,
    var engine: String? = null,
    var `package`: String? = null,
    var mileage: Int? = null,
    var customer: CustomerDBModel? = null,
    @get:p52("isIntentionist")
    @set:p52("isIntentionist")
    var isIntentionist: Boolean? = null,
    var pictures: List<PictureDBModel>? = null,
    var damages: List<PictureDBModel>? = null,
    var documents: List<PictureDBModel>? = null,
    var comment: String? = null,

    @get:kh0
    @set:kh0
    var plate: String? = null,

    @get:kh0
    @set:kh0
    var mobileAppUuid: String? = null,
    @get:kh0
    @set:kh0
    var pictureDeviceId: String? = null,
    @get:kh0
    @set:kh0
    var appointmentId: String? = null

) : BaseDBModel
