/*
 * Uploads a stored valuation's pending pictures to the server one at a time and keeps the local
 * copy in step. run loads the valuation, keeps pictures marked TO_SEND, and for each one calls
 * createFile to get a remote file id, then sendFile to upload the local file. The valuation is
 * saved after each step, so ids and statuses already reached persist if a later step throws.
 * Pictures are changed in place, so saving the valuation also saves them.
 */
package com.galvinor.ecommerce.usecases.valuation

import com.galvinor.ecommerce.models.app.valuation.AppValuation
import com.galvinor.ecommerce.models.app.valuation.ValuationPictures
import com.galvinor.ecommerce.repositories.valuation.ValuationDataRepository
import com.galvinor.ecommerce.repositories.valuation.ValuationNetworkRepository
import com.galvinor.ecommerce.usecases.base.BaseSuspendUseCase
import com.galvinor.ecommerce.usecases.base.UseCaseParameters
import com.galvinor.ecommerce.utils.InputValidators

class SendFilesUseCase(
    private val valuationDataRepository: ValuationDataRepository,
    private val valuationNetworkRepository: ValuationNetworkRepository
) : BaseSuspendUseCase<Unit, SendFilesUseCase.Parameters>() {

    /**
     * picturesDirectory is joined with each picture's file name to find the local file, and
     * listener receives one Sent event per picture and then Finished.
     */
    data class Parameters(
        val picturesDirectory: String,
        val listener: (SendFilesProgress) -> Unit
    ) : UseCaseParameters

    /**
     * create a remote file and update local copy
     */
    private suspend fun createFile(
        picture: AppValuation.Picture,
        vehicleId: String
    ) {
        // avoid creating again a file that was already created
        if (picture.id != null) return

        val fileCreated = valuationNetworkRepository.createVehicleFile(
            picture,
            vehicleId
        )

        // run saves the valuation right after this, so a retry after a failed upload sees the id
        // and skips creation.
        picture.id = fileCreated.id
            ?: throw NullPointerException("SendFilesUseCase: file id is null")
    }

    override suspend fun run(
        parameters: Parameters
    ) {
        // get data
        val valuation = valuationDataRepository.getValuation()
            ?: throw NullPointerException("SendFilesUseCase: valuation is null")
        val vehicleId = valuation.vehicle?.id
            ?: throw NullPointerException("SendFilesUseCase: vehicleId is null")
        val picturesToSend = ValuationPictures.getAll(valuation)
            .filter {
                it.uploadStatus == AppValuation.Picture.UploadStatus.TO_SEND
            }

        // index counts only pending pictures, e.g. 3 pending out of 5 gives Sent(1), Sent(2),
        // Sent(3).
        picturesToSend.forEachIndexed { index, picture ->

            // if the file wasn't created create it
            createFile(picture, vehicleId)
            // Saving before the upload keeps the new id if sendFile throws.
            valuationDataRepository.updateValuation(valuation)

            // send the file
            sendFile(
                picture,
                parameters.picturesDirectory
            )

            // update progress
            valuationDataRepository.updateValuation(valuation)

            parameters.listener(
                SendFilesProgress.Sent(
                    numberOfPicturesSent = index + 1
                )
            )
        }

        // update valuation
        valuation.uploadStatus = AppValuation.UploadStatus.SENT_WITH_FILES
        // Reached only if no picture threw, and reached at once when no picture is pending.
        valuationDataRepository.updateValuation(valuation)

        // send finished event
        parameters.listener(SendFilesProgress.Finished())
    }

    /**
     * send a file to an already created server file
     */
    private suspend fun sendFile(
        picture: AppValuation.Picture,
        picturesDirectory: String
    ) {
        val fileId = picture.id
            ?: throw NullPointerException("sendFile: file id is null")
        // Arguments go file name first, then directory, and a null result stops the whole run.
        val filePath = InputValidators.joinPath(
            picture.fileName,
            picturesDirectory
        ) ?: throw NullPointerException("sendFile: filePath is null")

        val fileUploaded = valuationNetworkRepository.sendVehicleFile(
            id = fileId,
            filePath = filePath
        )

        picture.remoteUrl = fileUploaded.fileUrl
        // SENT drops this picture from the TO_SEND filter on later runs.
        picture.uploadStatus = AppValuation.Picture.UploadStatus.SENT
    }
}
