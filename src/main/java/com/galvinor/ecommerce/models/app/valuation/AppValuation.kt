/*
 * Mutable state of a vehicle valuation, filled step by step: plate, vehicle, customer and three
 * picture lists, with validatedStep, uploadStatus and remoteId changed as it moves on. Every field
 * is var with a default, so AppValuation() is an empty valuation. copy() is shallow, so a copy
 * shares the same picture, damage and document lists.
 */
package com.galvinor.ecommerce.models.app.valuation

import java.util.Date

data class AppValuation(
    var plate: String? = null,
    var mobileAppUuid: String? = null,
    var remoteId: String? = null,
    var validatedStep: Step = Step.NONE,
    var uploadStatus: UploadStatus? = null,
    var price: Double? = null,
    var vehicle: Vehicle? = null,
    var customer: Customer? = null,
    var pictures: MutableList<Picture> = mutableListOf(),
    var damages: MutableList<Picture> = mutableListOf(),
    var documents: MutableList<Picture> = mutableListOf(),
    var refusalReasons: List<Int> = listOf(),
    var appointmentId: String? = null,
    var pictureDeviceId: String? = null,
    var createdAt: Date? = null
) {
    /**
     * Steps in declared order. NONE comes last and is the default before any step is validated.
     */
    enum class Step {
        REGISTRATION_PLATE,
        VEHICLE_IDENTITY,
        PERSONAL_INFORMATION,
        PICTURES,
        DAMAGES,
        DOCUMENTS,
        WAITING_RESPONSE,
        RESPONSE_ACCEPTED,
        RESPONSE_REFUSED,
        APPOINTMENT,
        NONE
    }

    /**
     * Upload state of the valuation as a whole, apart from each picture's own status.
     */
    enum class UploadStatus { NOT_COMPLETE, UNSENT, SENT, SENT_WITH_FILES }

    data class Vehicle(
        var id: String? = null,
        var brand: String? = null,
        var model: String? = null,
        var fuel: String? = null,
        var gearbox: String? = null,
        var doors: String? = null,
        var engine: String? = null,
        var version: String? = null,
        var mileage: Int? = null,
        var firstRegistrationDate: Date? = null
    )

    data class Customer(
        var civility: String? = null,
        var firstName: String? = null,
        var lastName: String? = null,
        var email: String? = null,
        var phoneNumber: String? = null,
        var zipCode: String? = null
    )

    /**
     * One picture, damage or document file, known by local file name and, once uploaded, by remote
     * URL.
     */
    data class Picture(
        var id: String? = null,
        var fileName: String? = null,
        var type: Int? = null,
        var remoteUrl: String? = null,
        var uploadStatus: UploadStatus = UploadStatus.TO_SEND
    ) {
        /**
         * Picture's own enum, distinct from the valuation's UploadStatus; every picture starts as
         * TO_SEND.
         */
        enum class UploadStatus { TO_SEND, SENT, TO_DELETE }
    }
}
