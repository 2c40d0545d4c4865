/*
 * Walks the car valuation form step by step on one screen. show makes the current step's sections
 * visible and fills them from the stored valuation. next checks that step's input, saves it
 * through the view model and shows the following step, and handleBack steps backwards. Progress is
 * kept as the valuation's validated step, which onCreate reads to resume. Picked pictures are
 * copied into a private folder and recorded per step before the documents step sends them.
 */
package com.galvinor.ecommerce.views.valuation.activities

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.core.dbmodels.NonComplianceReasonDBModel
import com.galvinor.ecommerce.core.ws.exceptions.NoNetworkException
import com.galvinor.ecommerce.databinding.ValuationActivityBinding
import com.galvinor.ecommerce.models.app.appointment.AppAppointment
import com.galvinor.ecommerce.models.app.valuation.AppValuation
import com.galvinor.ecommerce.models.app.valuation.AppValuation.Step
import com.galvinor.ecommerce.usecases.valuation.SendFilesProgress
import com.galvinor.ecommerce.viewmodels.valuation.ValuationViewModel
import com.galvinor.ecommerce.views.appointment.activities.AppointmentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.BackNavigable
import unnamed.BaseQuestionWidget
import unnamed.ErrorDisplay
import unnamed.QuestionModel
import java.io.File
import java.util.UUID

/** Values the customer's car: plate, vehicle, customer, pictures, damages and documents, then the shop's answer. */
class ValuationActivity : ErrorDisplay<ValuationActivityBinding>(), BackNavigable {
    override val bindingInflater: (LayoutInflater) -> ValuationActivityBinding
        get() = ValuationActivityBinding::inflate

    override val containerId get() = R.id.valuationContentLayout

    private val viewModel: ValuationViewModel by viewModel()
    private var step = Step.REGISTRATION_PLATE
    private val picturesDirectory by lazy { File(filesDir, "valuation").apply { mkdirs() } }
    /**
     * Registered at construction, as result launchers must be. A cancelled pick gives a null uri
     * and adds nothing.
     */
    private val pictureLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let(::addPicture)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerBackPressHandler(this)
        with(viewBinding) {
            fuelQuestion.setupQuestion(question("fuel", R.string.valuation_fuel, R.array.valuation_fuels))
            gearboxQuestion.setupQuestion(question("gearbox", R.string.valuation_gearbox, R.array.valuation_gearboxes))
            civilityQuestion.setupQuestion(question("civility", R.string.valuation_civility, R.array.valuation_civilities))
            addPictureButton.setOnClickListener { pictureLauncher.launch("image/*") }
            nextButton.setOnClickListener { lifecycleScope.launch { next() } }
        }
        // Resumes one step past the last validated one: for example, a validated PICTURES opens
        // DAMAGES. Nothing validated opens the plate, and DOCUMENTS or any later step reopens that
        // very step.
        val validated = viewModel.getValuation()?.validatedStep ?: Step.NONE
        show(
            when {
                validated == Step.NONE -> Step.REGISTRATION_PLATE
                validated < Step.DOCUMENTS -> Step.values()[validated.ordinal + 1]
                else -> validated
            }
        )
        // A valuation already sent resumes at WAITING_RESPONSE, so the answer is fetched at once
        // instead of waiting for a refresh tap.
        if (step == Step.WAITING_RESPONSE) lifecycleScope.launch { next() }
    }

    override fun setupToolbar() {
        viewBinding.toolbar.setTitle(getString(R.string.valuation_title))
        viewBinding.toolbar.setBackButtonListener { onBackPressed() }
    }

    /**
     * Builds a spinner question from the tag, the placeholder string resource and the choices read
     * from the string array resource, in array order.
     */
    private fun question(tag: String, placeholder: Int, values: Int) =
        QuestionModel.Spinner(tag, placeholder, resources.getStringArray(values).toList())

    /** Shows the page of a step, filled with what the valuation already holds. */
    private fun show(step: Step) = with(viewBinding) {
        // The field is set first because next, handleBack and addPicture read it to know which
        // page is up.
        this@ValuationActivity.step = step
        val valuation = viewModel.getValuation()
        plateLayout.isVisible = step == Step.REGISTRATION_PLATE
        vehicleLayout.isVisible = step == Step.VEHICLE_IDENTITY
        customerLayout.isVisible = step == Step.PERSONAL_INFORMATION
        picturesLayout.isVisible = step in Step.PICTURES..Step.DOCUMENTS
        picturesOnboarding.isVisible = step == Step.PICTURES
        damagesOnboarding.isVisible = step == Step.DAMAGES
        documentsOnboarding.isVisible = step == Step.DOCUMENTS
        answerTextView.isVisible = step >= Step.WAITING_RESPONSE
        // The button shows on every form step, on the waiting page as refresh and on an accepted
        // answer as booking. Other answer pages have none.
        nextButton.isVisible = step <= Step.WAITING_RESPONSE || step == Step.RESPONSE_ACCEPTED
        nextButton.setText(
            when (step) {
                Step.DOCUMENTS -> R.string.valuation_send
                Step.WAITING_RESPONSE -> R.string.valuation_refresh
                Step.RESPONSE_ACCEPTED -> R.string.valuation_book_appointment
                else -> R.string.valuation_next
            }
        )
        when (step) {
            Step.REGISTRATION_PLATE -> plateWidget.setText(valuation?.plate)
            Step.VEHICLE_IDENTITY -> valuation?.vehicle?.run {
                brandQuestion.setResponse(brand.orEmpty())
                modelQuestion.setResponse(model.orEmpty())
                fuel?.let(fuelQuestion::setResponse)
                gearbox?.let(gearboxQuestion::setResponse)
                mileageQuestion.setResponse(mileage?.toString().orEmpty())
            }
            Step.PERSONAL_INFORMATION -> valuation?.customer?.run {
                civility?.let(civilityQuestion::setResponse)
                firstNameQuestion.setResponse(firstName.orEmpty())
                lastNameQuestion.setResponse(lastName.orEmpty())
                emailQuestion.setResponse(email.orEmpty())
                phoneQuestion.setResponse(phoneNumber.orEmpty())
                zipCodeQuestion.setResponse(zipCode.orEmpty())
            }
            Step.PICTURES, Step.DAMAGES, Step.DOCUMENTS -> {
                val count = viewModel.countPictures(step)
                picturesCountTextView.text = getString(R.string.valuation_pictures_count, count)
                // Only the vehicle pictures step has a cap: once the count reaches
                // ValuationViewModel.VEHICLE_PICTURES the add button hides. Damages and documents
                // always keep it.
                addPictureButton.isVisible = step != Step.PICTURES || count < ValuationViewModel.VEHICLE_PICTURES
            }
            else -> answerTextView.text = answer(valuation!!)
        }
    }

    /**
     * Chooses the text from the valuation's validated step, not from the page shown. Accepted and
     * appointment states show the price, a refusal lists its reasons, and anything else reads as
     * waiting.
     */
    private fun answer(valuation: AppValuation) = when (valuation.validatedStep) {
        Step.RESPONSE_ACCEPTED, Step.APPOINTMENT -> getString(R.string.valuation_accepted, valuation.price)
        // joinToString puts "\n- " between the heading and each reason, so two reason codes give
        // three lines, the last two starting with a dash. Unknown codes fall back to the generic
        // reason.
        Step.RESPONSE_REFUSED -> (listOf(getString(R.string.valuation_refused)) + valuation.refusalReasons.map {
            getString(
                when (NonComplianceReasonDBModel.getReasonFromCode(it)) {
                    NonComplianceReasonDBModel.PLATE -> R.string.valuation_refusal_plate
                    NonComplianceReasonDBModel.MILEAGE -> R.string.valuation_refusal_mileage
                    NonComplianceReasonDBModel.PHOTOS -> R.string.valuation_refusal_photos
                    else -> R.string.valuation_refusal_other
                }
            )
        }).joinToString("\n- ")
        else -> getString(R.string.valuation_waiting)
    }

    /**
     * A section counts as answered when every question widget among its direct children has a
     * non-blank response. Other children are ignored, and a section with no widgets counts as
     * answered.
     */
    private fun ViewGroup.isAnswered() =
        children.filterIsInstance<BaseQuestionWidget<*, *>>().all { !it.getResponse()?.toString().isNullOrBlank() }

    /** Validates the step shown and goes to the next one. */
    private suspend fun next(): Unit = with(viewBinding) {
        when (step) {
            Step.REGISTRATION_PLATE -> {
                // The plate is trimmed and upper-cased first, so " ab-123-cd " is sent as
                // "AB-123-CD".
                val plate = plateWidget.text.toString().trim().uppercase()
                if (plate.isEmpty()) return showError(R.string.valuation_plate_error)
                viewModel.validatePlate(plate).onSuccess { show(Step.VEHICLE_IDENTITY) }.onFailure(::showFailure)
            }
            Step.VEHICLE_IDENTITY -> {
                // Mileage must parse as a whole number: "12 000" or "12.5" gives null and the step
                // is refused.
                val mileage = mileageQuestion.getResponse().trim().toIntOrNull()
                if (!vehicleLayout.isAnswered() || mileage == null) return showError(R.string.valuation_questions_error)
                viewModel.validate(step) {
                    // copy starts from the stored vehicle, or a blank one the first time, and
                    // overwrites the five fields this form asks.
                    vehicle = (vehicle ?: AppValuation.Vehicle()).copy(
                        brand = brandQuestion.getResponse(),
                        model = modelQuestion.getResponse(),
                        fuel = fuelQuestion.getResponse(),
                        gearbox = gearboxQuestion.getResponse(),
                        mileage = mileage
                    )
                }
                show(Step.PERSONAL_INFORMATION)
            }
            Step.PERSONAL_INFORMATION -> {
                if (!customerLayout.isAnswered()) return showError(R.string.valuation_questions_error)
                viewModel.validate(step) {
                    customer = AppValuation.Customer(
                        civilityQuestion.getResponse(),
                        firstNameQuestion.getResponse(),
                        lastNameQuestion.getResponse(),
                        emailQuestion.getResponse(),
                        phoneQuestion.getResponse(),
                        zipCodeQuestion.getResponse()
                    )
                }
                show(Step.PICTURES)
            }
            Step.PICTURES, Step.DAMAGES -> {
                // Picture steps have no input check. The next step is the next ordinal, so
                // PICTURES leads to DAMAGES and DAMAGES to DOCUMENTS.
                viewModel.validate(step)
                show(Step.values()[step.ordinal + 1])
            }
            Step.DOCUMENTS -> {
                // The button stays disabled for the whole send, so a second tap cannot start
                // another upload.
                nextButton.isEnabled = false
                // Only Sent updates change the count. They go through runOnUiThread, so the text
                // is written on the main thread whichever thread reports them.
                viewModel.sendValuation(picturesDirectory.path) { progress ->
                    if (progress is SendFilesProgress.Sent) runOnUiThread {
                        picturesCountTextView.text = getString(R.string.valuation_sending, progress.numberOfPicturesSent)
                    }
                }.onSuccess {
                    // After a successful send, the waiting page is shown and next runs again from
                    // it, which asks for the answer right away.
                    show(Step.WAITING_RESPONSE)
                    next()
                }.onFailure(::showFailure)
                nextButton.isEnabled = true
            }
            Step.RESPONSE_ACCEPTED ->
                startActivity(AppointmentActivity.IntentFactory.createDetailIntent(this@ValuationActivity, AppAppointment.Type.SALE, true))
            else -> viewModel.getAnswer().onSuccess { show(it.validatedStep) }.onFailure(::showFailure)
        }
    }

    /**
     * Copies the picked image, on the IO dispatcher, into the pictures folder under a random .jpg
     * name, then records that name for the current step and redraws the page. A null stream or any
     * copy error shows the generic error and records nothing.
     */
    private fun addPicture(uri: Uri) = lifecycleScope.launch {
        val fileName = "${UUID.randomUUID()}.jpg"
        runCatching {
            withContext(Dispatchers.IO) {
                contentResolver.openInputStream(uri)!!.use { input ->
                    File(picturesDirectory, fileName).outputStream().use { input.copyTo(it) }
                }
            }
        }.onSuccess {
            viewModel.addPicture(step, fileName)
            show(step)
        }.onFailure { showError(R.string.error_ws) }
    }

    private fun showFailure(error: Throwable) =
        if (error is NoNetworkException) showNoNetworkError() else showError(R.string.error_ws)

    /** Back goes to the previous step of the form; from the plate or the answer it leaves. */
    override fun handleBack() = (step in Step.VEHICLE_IDENTITY..Step.DOCUMENTS).also {
        // Returns true only from VEHICLE_IDENTITY through DOCUMENTS, showing the previous ordinal,
        // for example DAMAGES back to PICTURES. show refills that page from the stored valuation.
        if (it) show(Step.values()[step.ordinal - 1])
    }
}
