/*
 * Checks valuing a vehicle against the shop server started for each test, both through the screens
 * and through the use cases and view model taken from Koin. The tests share the valuation stored
 * in ValuationDataRepository, which the use cases read and write. They also share the picture
 * files in the cache "pictures" directory, named relative to it, and the server that takes
 * valuations and files. Most tests store a valuation, run a use case with runBlocking, then read
 * the stored valuation back.
 */
package com.galvinor.ecommerce

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.core.view.isVisible
import com.galvinor.ecommerce.core.ws.exceptions.NetworkException
import com.galvinor.ecommerce.core.ws.exceptions.NoNetworkException
import com.galvinor.ecommerce.models.app.valuation.AppValuation
import com.galvinor.ecommerce.models.app.valuation.AppValuation.Picture
import com.galvinor.ecommerce.models.app.valuation.AppValuation.Picture.UploadStatus
import com.galvinor.ecommerce.models.app.valuation.AppValuation.Step
import com.galvinor.ecommerce.models.app.valuation.ValuationPictures
import com.galvinor.ecommerce.repositories.valuation.ValuationDataRepository
import com.galvinor.ecommerce.repositories.valuation.ValuationNetworkRepository
import com.galvinor.ecommerce.usecases.valuation.SaveValuationAppointmentUseCase
import com.galvinor.ecommerce.usecases.valuation.SendFilesProgress
import com.galvinor.ecommerce.usecases.valuation.SendFilesUseCase
import com.galvinor.ecommerce.usecases.valuation.UpdatePlateUseCase
import com.galvinor.ecommerce.viewmodels.valuation.ValuationViewModel
import com.galvinor.ecommerce.views.valuation.activities.ValuationActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

class ValuationTest : ShopTest() {
    private val valuations get() = koin.get<ValuationDataRepository>()
    /**
     * Created on first use in each test; mkdirs lets file() write into it.
     */
    private val directory by lazy { File(RuntimeEnvironment.getApplication().cacheDir, "pictures").apply { mkdirs() } }

    /**
     * Callers keep only the name, since pictures are found by name in this directory, the path
     * sendFiles passes.
     */
    private fun file(name: String) = File(directory, name).apply { writeText("picture $name") }

    /**
     * Each progress event is appended to the list, and the Result is returned for the caller to
     * unwrap or inspect.
     */
    private fun sendFiles(progress: MutableList<SendFilesProgress> = mutableListOf()) =
        runBlocking { koin.get<SendFilesUseCase>().execute(SendFilesUseCase.Parameters(directory.path) { progress += it }) }

    /** A valuation the shop has taken, with its vehicle's id, holding these files. */
    private fun savedValuation(vehicle: AppValuation.Vehicle = AppValuation.Vehicle(), vararg pictures: Picture) =
        AppValuation("ZZ-999-ZZ", "uuid").apply {
            // The server answers a vehicle with its id, which sending files needs (see
            // filesThatCannotBeSentStayToSend); only that vehicle is kept.
            this.vehicle = runBlocking { koin.get<ValuationNetworkRepository>().createValuation(copy(vehicle = vehicle)) }.vehicle
            this.pictures = pictures.toMutableList()
            // Stored so the use cases, which read the valuation from this repository, find it.
            valuations.updateValuation(this)
        }

    @Test
    fun valuingMyCarGoesFromThePlateToTheFilesSentAndTheAnswer() {
        val activity = Robolectric.buildActivity(ValuationActivity::class.java).setup().get()
        // Answers the picture request with a new file named by nanoTime to stay unique, then waits
        // for the count to change so each picture is taken before the next click.
        fun addPicture() {
            val count = activity.viewBinding.picturesCountTextView.text
            activity.viewBinding.addPictureButton.performClick()
            val data = Intent().setData(Uri.fromFile(file("${System.nanoTime()}.jpg")))
            shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, data)
            runUntil { activity.viewBinding.picturesCountTextView.text != count }
        }
        with(activity.viewBinding) {
            plateWidget.setText("ab-123-cd")
            nextButton.performClick()
            // The plate lookup goes to the server, so wait for the vehicle section before reading
            // the brand and fuel it filled in.
            runUntil { vehicleLayout.isVisible }
            assertEquals("Peugeot", brandQuestion.getResponse())
            assertEquals("Essence", fuelQuestion.getResponse())
            nextButton.performClick()
            assertTrue("the mileage is asked", vehicleLayout.isVisible)
            mileageQuestion.setResponse("40000")
            nextButton.performClick()
            civilityQuestion.setResponse("Mme")
            listOf(firstNameQuestion, lastNameQuestion, emailQuestion, phoneQuestion, zipCodeQuestion)
                .forEach { it.setResponse("Jane") }
            nextButton.performClick()
            // After VEHICLE_PICTURES pictures the add button hides.
            repeat(ValuationViewModel.VEHICLE_PICTURES) { addPicture() }
            assertTrue("six vehicle pictures at most", !addPictureButton.isVisible)
            nextButton.performClick()
            addPicture()
            nextButton.performClick()
            addPicture()
            nextButton.performClick()
            // Sending and the answer run in the background; the stored step reaching
            // RESPONSE_ACCEPTED marks the end.
            runUntil { valuations.getValuation()?.validatedStep == Step.RESPONSE_ACCEPTED }
            assertEquals("Nous reprenons votre véhicule pour 10000 €.", answerTextView.text)
        }
        val valuation = valuations.getValuation()!!
        assertEquals(AppValuation.UploadStatus.SENT_WITH_FILES, valuation.uploadStatus)
        // Eight pictures: six vehicle ones and one from each of the two later steps, in getAll's
        // order.
        assertEquals(listOf(3, 4, 6, 5, 11, 14, 10, 2), ValuationPictures.getAll(valuation).map { it.type })
        assertTrue(ValuationPictures.getAll(valuation).all { it.uploadStatus == UploadStatus.SENT && it.remoteUrl != null })
    }

    @Test
    fun onlyTheFilesToSendAreSentThenTheValuationIsSentWithFiles() {
        // Only front.jpg and scratch.jpg are to send and exist on disk; sent.jpg is already SENT,
        // deleted.jpg is TO_DELETE, and neither file is written.
        savedValuation(
            AppValuation.Vehicle(),
            Picture(fileName = file("front.jpg").name, type = 3),
            Picture(id = "sent", fileName = "sent.jpg", uploadStatus = UploadStatus.SENT),
            Picture(fileName = "deleted.jpg", uploadStatus = UploadStatus.TO_DELETE)
        ).apply {
            damages = mutableListOf(Picture(fileName = file("scratch.jpg").name, type = 10))
            valuations.updateValuation(this)
        }
        val progress = mutableListOf<SendFilesProgress>()
        sendFiles(progress).getOrThrow()

        // Sent counts 1 then 2: only the two files to send were uploaded.
        assertEquals(listOf(1, 2), progress.filterIsInstance<SendFilesProgress.Sent>().map { it.numberOfPicturesSent })
        assertTrue(progress.last() is SendFilesProgress.Finished)
        val valuation = valuations.getValuation()!!
        assertEquals(AppValuation.UploadStatus.SENT_WITH_FILES, valuation.uploadStatus)
        assertEquals(listOf(UploadStatus.SENT, UploadStatus.SENT, UploadStatus.TO_DELETE, UploadStatus.SENT),
            ValuationPictures.getAll(valuation).map { it.uploadStatus })
        // The already-sent picture keeps a null remoteUrl, so it was not sent again.
        assertNull(valuation.pictures[1].remoteUrl)
    }

    @Test
    fun theUseCasesNeedAValuation() {
        runBlocking {
            // With no stored valuation each use case fails inside its Result with a
            // NullPointerException instead of throwing.
            assertTrue(koin.get<UpdatePlateUseCase>().execute(UpdatePlateUseCase.Parameters("AB")).exceptionOrNull() is NullPointerException)
            assertTrue(sendFiles().exceptionOrNull() is NullPointerException)
            val appointment = koin.get<SaveValuationAppointmentUseCase>()
            assertTrue(appointment.execute(SaveValuationAppointmentUseCase.AppointmentRequest("rdv")).exceptionOrNull() is NullPointerException)

            valuations.updateValuation(AppValuation("AB", "uuid").apply { validatedStep = Step.RESPONSE_ACCEPTED })
            appointment.execute(SaveValuationAppointmentUseCase.AppointmentRequest("rdv")).getOrThrow()
            assertEquals(Step.APPOINTMENT to "rdv", valuations.getValuation()!!.run { validatedStep to appointmentId })
        }
    }

    @Test
    fun filesThatCannotBeSentStayToSend() {
        valuations.updateValuation(AppValuation("AB", "uuid").apply { pictures = mutableListOf(Picture(fileName = file("a.jpg").name)) })
        assertTrue("no vehicle id", sendFiles().exceptionOrNull() is NullPointerException)

        valuations.updateValuation(valuations.getValuation()!!.apply { vehicle = AppValuation.Vehicle(id = "unknown") })
        // The server does not know this vehicle id and answers 404, which comes back as a
        // NetworkException with that code.
        assertEquals(404, (sendFiles().exceptionOrNull() as NetworkException).code)

        // Reuses a.jpg written above; stopping the server makes the upload unable to connect.
        savedValuation(AppValuation.Vehicle(), Picture(fileName = "a.jpg"))
        server.stop()
        assertTrue(sendFiles().exceptionOrNull() is NoNetworkException)
        val valuation = valuations.getValuation()!!
        // After the failed send the picture is still TO_SEND and the valuation has no upload
        // status.
        assertEquals(UploadStatus.TO_SEND, valuation.pictures[0].uploadStatus)
        assertNull(valuation.uploadStatus)
    }

    @Test
    fun aValuationTheShopCannotTakeIsRefusedWithItsReasons() {
        savedValuation(AppValuation.Vehicle(brand = "Lada", model = "Niva", mileage = 250_000), Picture(fileName = file("front.jpg").name, type = 3))
        val viewModel = koin.get<ValuationViewModel>()
        // Each Result is unwrapped, so any failure of sending or of the answer fails the test.
        val answer = runBlocking {
            viewModel.sendValuation(directory.path) {}.getOrThrow()
            viewModel.getAnswer().getOrThrow()
        }
        assertEquals(Step.RESPONSE_REFUSED, answer.validatedStep)
        // A refused answer carries its reasons as numbers and no price.
        assertEquals(listOf(1, 2, 4), answer.refusalReasons)
        assertNull(answer.price)
    }
}
