/*
 * Describes one valuation record in the shape Firestore reads and writes: vehicle details,
 * customer, picture lists, workflow states and timestamps. Most fields are nullable var
 * properties, which the Firestore mapper fills through their setters.
 */
package com.galvinor.ecommerce.core.dbmodels

import java.util.Date
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.PropertyName

/**
 * Every parameter has a default, so the JVM class also gets a no-argument constructor, which
 * Firestore object mapping needs. The PropertyName annotations keep the stored names isComplete
 * and isIntentionist rather than names with the is prefix dropped. Firestore never stores or loads
 * the four Exclude properties at the end.
 */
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
    @get:PropertyName("isComplete")
    @set:PropertyName("isComplete")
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
    @get:PropertyName("isIntentionist")
    @set:PropertyName("isIntentionist")
    var isIntentionist: Boolean? = null,
    var pictures: List<PictureDBModel>? = null,
    var damages: List<PictureDBModel>? = null,
    var documents: List<PictureDBModel>? = null,
    var comment: String? = null,

    @get:Exclude
    @set:Exclude
    var plate: String? = null,

    @get:Exclude
    @set:Exclude
    var mobileAppUuid: String? = null,
    @get:Exclude
    @set:Exclude
    var pictureDeviceId: String? = null,
    @get:Exclude
    @set:Exclude
    var appointmentId: String? = null

) : BaseDBModel
