/*
 * Runs the valuation flow on the single valuation stored on the device. Each change reads it,
 * edits it and writes it back, and validating records the step as validatedStep. validatePlate
 * creates or updates it and identifies the vehicle, and addPicture files pictures by step.
 * sendValuation creates it on the shop once and uploads the files, and getAnswer reads the shop's
 * decision. update and the methods built on it need a stored valuation.
 */
package com.galvinor.ecommerce.viewmodels.valuation

import androidx.lifecycle.ViewModel
import com.galvinor.ecommerce.core.dbmodels.PictureTypeDBModel
import com.galvinor.ecommerce.core.ws.exceptions.NetworkException
import com.galvinor.ecommerce.models.app.valuation.AppValuation
import com.galvinor.ecommerce.models.app.valuation.AppValuation.Step
import com.galvinor.ecommerce.models.ws.valuation.WSValuation
import com.galvinor.ecommerce.repositories.valuation.ValuationDataRepository
import com.galvinor.ecommerce.repositories.valuation.ValuationNetworkRepository
import com.galvinor.ecommerce.usecases.valuation.CreateValuationUseCase
import com.galvinor.ecommerce.usecases.valuation.SendFilesProgress
import com.galvinor.ecommerce.usecases.valuation.SendFilesUseCase
import com.galvinor.ecommerce.usecases.valuation.UpdatePlateUseCase
import java.net.HttpURLConnection

class ValuationViewModel(
    private val valuationDataRepository: ValuationDataRepository,
    private val valuationNetworkRepository: ValuationNetworkRepository,
    private val createValuationUseCase: CreateValuationUseCase,
    private val updatePlateUseCase: UpdatePlateUseCase,
    private val sendFilesUseCase: SendFilesUseCase
) : ViewModel() {

    fun getValuation() = valuationDataRepository.getValuation()

    /**
     * getValuation()!! throws when nothing is stored. The edited object is saved and also
     * returned.
     */
    private fun update(change: AppValuation.() -> Unit) =
        valuationDataRepository.getValuation()!!.apply(change).also(valuationDataRepository::updateValuation)

    fun validate(step: Step, change: AppValuation.() -> Unit = {}) = update {
        // change runs before validatedStep is set, so a change cannot overwrite the step.
        change()
        validatedStep = step
    }

    /** Starts the valuation or changes its plate, then takes the vehicle the shop knows under this plate. */
    suspend fun validatePlate(plate: String) = runCatching {
        if (getValuation() == null) {
            // getOrThrow rethrows a use case failure, so runCatching reports it and the vehicle is
            // never looked up.
            createValuationUseCase.execute(CreateValuationUseCase.Parameters(plate)).getOrThrow()
        } else {
            updatePlateUseCase.execute(UpdatePlateUseCase.Parameters(plate)).getOrThrow()
        }
        val vehicle = try {
            valuationNetworkRepository.identifyVehicle(plate)
        } catch (e: NetworkException) {
            // A 404 means the plate is unknown, so an empty Vehicle is stored instead. Any other
            // error fails the whole call.
            if (e.code != HttpURLConnection.HTTP_NOT_FOUND) throw e
            AppValuation.Vehicle()
        }
        // The Result of validatePlate holds the valuation as updated here.
        validate(Step.REGISTRATION_PLATE) { this.vehicle = vehicle }
    }

    /**
     * Any step other than PICTURES or DAMAGES uses documents.
     */
    private fun AppValuation.files(step: Step) = when (step) {
        Step.PICTURES -> pictures
        Step.DAMAGES -> damages
        else -> documents
    }

    /**
     * This returns 0 when no valuation is stored.
     */
    fun countPictures(step: Step) = getValuation()?.files(step)?.size ?: 0

    /** Adds a file taken at a pictures step; the vehicle's pictures take the types of their order. */
    fun addPicture(step: Step, fileName: String) = update {
        val type = when (step) {
            // The type is taken by index from the current count: the first picture gets
            // values()[0] and the seventh gets values()[6]. This requires fewer stored pictures
            // than there are PictureTypeDBModel values.
            Step.PICTURES -> PictureTypeDBModel.values()[pictures.size]
            Step.DAMAGES -> PictureTypeDBModel.DAMAGES
            else -> PictureTypeDBModel.ADDITIONAL
        }
        // += appends to that step's mutable list, inside update, so the change is saved.
        files(step) += AppValuation.Picture(fileName = fileName, type = type.localFileTypeId)
    }

    /** Sends the valuation to the shop, if not yet done, then its files. */
    suspend fun sendValuation(picturesDirectory: String, listener: (SendFilesProgress) -> Unit) = runCatching {
        // Creation is skipped when a remoteId exists, so a repeated call does not create the
        // valuation again.
        if (getValuation()?.remoteId == null) {
            val created = valuationNetworkRepository.createValuation(getValuation()!!)
            // The created state is saved before the files are sent, so a failed upload keeps the
            // remote id and the SENT status.
            update {
                remoteId = created.id
                vehicle = created.vehicle
                uploadStatus = AppValuation.UploadStatus.SENT
            }
        }
        // getOrThrow makes a failed upload fail the whole call, and WAITING_RESPONSE is then not
        // set.
        sendFilesUseCase.execute(SendFilesUseCase.Parameters(picturesDirectory, listener)).getOrThrow()
        validate(Step.WAITING_RESPONSE)
    }

    /** Takes the shop's answer if it has given one. */
    suspend fun getAnswer() = runCatching {
        // A remoteId is required. Without one, !! throws and the Result fails before any request
        // is made.
        val answer = valuationNetworkRepository.getValuation(getValuation()?.remoteId!!)
        when (answer.status) {
            WSValuation.ACCEPTED -> validate(Step.RESPONSE_ACCEPTED) { price = answer.price }
            WSValuation.REFUSED -> validate(Step.RESPONSE_REFUSED) { refusalReasons = answer.refusalReasons.orEmpty() }
            else -> getValuation()!!
        }
    }

    companion object {
        /** The vehicle's pictures: the first types of PictureTypeDBModel, outside then inside. */
        const val VEHICLE_PICTURES = 6
    }
}
