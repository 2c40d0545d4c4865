/*
 * Converts a stored valuation record into the app's AppValuation in one pass. Plain fields are
 * copied, the vehicle fields are packed into AppValuation.Vehicle, the customer is mapped only
 * when present, and the pictures, damages and documents lists share one converter. The stored step
 * is folded into the coarser app step, and status enums are mapped either by name or case by case.
 */
package unnamed

import com.galvinor.ecommerce.core.dbmodels.PictureDBModel
import com.galvinor.ecommerce.core.dbmodels.PictureSendingStatusDBModel
import com.galvinor.ecommerce.core.dbmodels.ValuationDBModel
import com.galvinor.ecommerce.core.dbmodels.ValuationStepDBModel
import com.galvinor.ecommerce.models.app.valuation.AppValuation

object ValuationMapper {
    /**
     * uploadStatus assumes both enums share constant names: valueOf throws
     * IllegalArgumentException for a stored name AppValuation.UploadStatus lacks, while a null
     * status stays null.
     */
    fun toAppValuation(valuation: ValuationDBModel) = AppValuation(
        plate = valuation.plate,
        mobileAppUuid = valuation.mobileAppUuid,
        remoteId = valuation.remoteId,
        validatedStep = toStep(valuation.validatedStep),
        uploadStatus = valuation.sendingStatus?.let { AppValuation.UploadStatus.valueOf(it.name) },
        price = valuation.price,
        vehicle = AppValuation.Vehicle(
            valuation.vehicleId, valuation.brand, valuation.model, valuation.fuel, valuation.gearbox,
            valuation.doors, valuation.engine, valuation.`package`, valuation.mileage, valuation.firstRegistrationDate
        ),
        customer = valuation.customer?.let {
            AppValuation.Customer(it.civility?.type, it.firstName, it.lastName, it.email, it.phoneNumber, it.zipCode)
        },
        pictures = toPictures(valuation.pictures),
        damages = toPictures(valuation.damages),
        documents = toPictures(valuation.documents),
        refusalReasons = valuation.nonComplianceReasons.orEmpty().map { it.code },
        appointmentId = valuation.appointmentId,
        pictureDeviceId = valuation.pictureDeviceId,
        createdAt = valuation.createdAt
    )

    /**
     * A valuation with no stored step maps to NONE. The when has no else branch, so a new
     * ValuationStepDBModel constant stops this from compiling until it is mapped.
     */
    private fun toStep(step: ValuationStepDBModel?) = when (step) {
        null -> AppValuation.Step.NONE
        ValuationStepDBModel.VALUATION_REGISTRATION_PLATE -> AppValuation.Step.REGISTRATION_PLATE
        ValuationStepDBModel.VALUATION_VEHICLE_IDENTITY_FORM,
        ValuationStepDBModel.VALUATION_OPTION_EQUIPMENT_FORM -> AppValuation.Step.VEHICLE_IDENTITY
        ValuationStepDBModel.VALUATION_PERSONAL_INFORMATION_FORM -> AppValuation.Step.PERSONAL_INFORMATION
        ValuationStepDBModel.VALUATION_PHOTO -> AppValuation.Step.PICTURES
        ValuationStepDBModel.VALUATION_DAMAGES -> AppValuation.Step.DAMAGES
        ValuationStepDBModel.VALUATION_ADDITIONAL_INFORMATION_FORM -> AppValuation.Step.DOCUMENTS
        ValuationStepDBModel.VALUATION_WAITING_RESPONSE -> AppValuation.Step.WAITING_RESPONSE
        ValuationStepDBModel.VALUATION_RESPONSE_ACCEPTED -> AppValuation.Step.RESPONSE_ACCEPTED
        ValuationStepDBModel.VALUATION_RESPONSE_REFUSED -> AppValuation.Step.RESPONSE_REFUSED
        ValuationStepDBModel.VALUATION_APPOINTMENT -> AppValuation.Step.APPOINTMENT
    }

    /**
     * A null list gives an empty one, and the result is returned as a MutableList.
     */
    private fun toPictures(pictures: List<PictureDBModel>?) = pictures.orEmpty().map {
        AppValuation.Picture(
            id = it.remoteId,
            fileName = it.fileName,
            type = it.type?.localFileTypeId,
            remoteUrl = it.remoteUrl,
            uploadStatus = when (it.sendingStatus) {
                PictureSendingStatusDBModel.SENT -> AppValuation.Picture.UploadStatus.SENT
                PictureSendingStatusDBModel.TO_DELETE -> AppValuation.Picture.UploadStatus.TO_DELETE
                else -> AppValuation.Picture.UploadStatus.TO_SEND
            }
        )
    }.toMutableList()
}
