/*
 * Runs a feedback form with four switches, each revealing an optional text field, plus a free-text
 * inquiry field and an email field. The switch listeners show or hide their fields and empty them
 * when turned off. The send button validates every field, builds a request from all six texts and
 * sends it through the view model inside a coroutine. A flag read from the arguments decides
 * whether the screen is tracked, and whether closing or a successful send notifies the injected
 * dependency instead of going back.
 */
package com.galvinor.ecommerce.views.rating.fragments

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.core.analytics.AnalyticsScreen
import com.galvinor.ecommerce.core.analytics.screens.AccountScreen
import com.galvinor.ecommerce.core.ws.exceptions.NoNetworkException
import com.galvinor.ecommerce.databinding.RatingFormFragmentBinding
import com.galvinor.ecommerce.utils.InputValidators
import com.galvinor.ecommerce.viewmodels.rating.RatingFormViewModel
import com.galvinor.ecommerce.views.common.fragments.BaseFragment
import com.galvinor.ecommerce.views.common.fragments.ViewBindingInflater
import com.galvinor.ecommerce.views.common.widgets.EditTextWidget
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.launch
import unnamed.RatingFormRequest
import unnamed.hide
import unnamed.show

class RatingFormFragment : BaseFragment<RatingFormFragmentBinding>() {

    private val viewModel: RatingFormViewModel by run {
        // The same owner producer backs both the view model store and the factory
        val ownerProducer = RatingFormFragmentSpecialInlinedViewModelDefaultClosure(this)
        val factoryProducer = RatingFormFragmentSpecialInlinedViewModelDefaultClosure2(ownerProducer, null, null, this)
        createViewModelLazy(
            RatingFormViewModel::class,
            RatingFormFragmentSpecialInlinedViewModelDefaultClosure3(ownerProducer),
            factoryProducer
        )
    }

    /**
     * Set in setupViews from the arguments. It is false when there are no arguments or the key is
     * absent, and then close navigates back instead of notifying the dependency.
     */
    private var isFromAccountExtra: Boolean = false

    /**
     * Resolved at most once, under a lock, and only on the account-origin paths (close or a
     * successful send), so fragments opened elsewhere never resolve it.
     */
    private val dependencyLazy = lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        RatingFormFragmentSpecialInlinedInjectDefaultClosure(this, null, null)
    )

    /**
     * Returns null so no screen is reported automatically; the account-origin case is tracked by
     * hand in setupViews.
     */
    override fun getAnalyticsScreen(): AnalyticsScreen? = null

    override fun getBindingInflater(): ViewBindingInflater<RatingFormFragmentBinding> = RatingFormFragmentBinding::inflate

    override fun setupViews() {
        isFromAccountExtra = (arguments?.getBoolean("is_from_account_extra") ?: false)
        if (isFromAccountExtra) analytics.trackScreen(AccountScreen.RATING_FORM)
        with(viewBinding) {
            toolbar.title = getString(R.string.rating_form_share_comments_title)
            toolbar.setBackButtonListener {
                activity?.onBackPressed()
            }
            // Each switch toggles the visibility of its paired field. Unchecking also empties the
            // field, so a hidden field never carries text into the request or fails the
            // required-text check.
            lowPriceSwitch.setOnCheckedChangeListener { _, isChecked ->
                onLowPriceCheckedChanged(isChecked)
            }
            lackFeatureSwitch.setOnCheckedChangeListener { _, isChecked ->
                onLackFeatureCheckedChanged(isChecked)
            }
            vehicleNotFoundSwitch.setOnCheckedChangeListener { _, isChecked ->
                onVehicleNotFoundCheckedChanged(isChecked)
            }
            bugsSwitch.setOnCheckedChangeListener { _, isChecked ->
                onBugsCheckedChanged(isChecked)
            }
            // Typing clears any validation error previously shown on this field.
            lowPriceEditTextWidget.setTextListener {
                viewBinding.lowPriceEditTextWidget.setError(null)
            }
            lackFeatureEditTextWidget.setTextListener(RatingFormFragmentSetTextWatchersClosure2(this@RatingFormFragment))
            vehicleNotFoundEditTextWidget.setTextListener(RatingFormFragmentSetTextWatchersClosure3(this@RatingFormFragment))
            bugsEditTextWidget.setTextListener(RatingFormFragmentSetTextWatchersClosure4(this@RatingFormFragment))
            otherInquiriesEditTextWidget.setTextListener(RatingFormFragmentSetTextWatchersClosure5(this@RatingFormFragment))
            emailEditTextWidget.setTextListener(RatingFormFragmentSetTextWatchersClosure6(this@RatingFormFragment))
            sendButton.setOnClickListener {
                // Hides the keyboard before validating; the service lookup and the window token
                // may both be null, hence the safe calls.
                requireContext().getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(view?.windowToken, 0)
                validateAndSendForm()
            }
            // From the account flow, closing reports completion to the dependency instead of going
            // back.
            closeButton.setOnClickListener {
                if (isFromAccountExtra)
                    dependencyLazy.value.onFormSent()
                else
                    activity?.onBackPressed()
            }
        }
    }

    private fun onLowPriceCheckedChanged(isChecked: Boolean) {
        with(viewBinding) {
            lowPriceEditTextWidget.visibility = if (isChecked) View.VISIBLE else View.GONE
            if (!isChecked) {
                lowPriceEditTextWidget.setText("")
            }
        }
    }

    private fun onLackFeatureCheckedChanged(isChecked: Boolean) {
        with(viewBinding) {
            lackFeatureEditTextWidget.visibility = if (isChecked) View.VISIBLE else View.GONE
            if (!isChecked) {
                lackFeatureEditTextWidget.setText("")
            }
        }
    }

    private fun onVehicleNotFoundCheckedChanged(isChecked: Boolean) {
        with(viewBinding) {
            vehicleNotFoundEditTextWidget.visibility = if (isChecked) View.VISIBLE else View.GONE
            if (!isChecked) {
                vehicleNotFoundEditTextWidget.setText("")
            }
        }
    }

    private fun onBugsCheckedChanged(isChecked: Boolean) {
        with(viewBinding) {
            bugsEditTextWidget.visibility = if (isChecked) View.VISIBLE else View.GONE
            if (!isChecked) {
                bugsEditTextWidget.setText("")
            }
        }
    }

    private fun validateAndSendForm() {
        with(viewBinding) {
            // Each check is stored in its own value before they are combined, so every invalid
            // field gets its error at once. Joining the calls with && would stop at the first
            // failure and leave later fields unmarked.
            val isValidLowPrice = validateSwitchField(lowPriceSwitch, lowPriceEditTextWidget)
            val isValidLackFeature = validateSwitchField(lackFeatureSwitch, lackFeatureEditTextWidget)
            val isValidVehicleNotFound = validateSwitchField(vehicleNotFoundSwitch, vehicleNotFoundEditTextWidget)
            val isValidBug = validateSwitchField(bugsSwitch, bugsEditTextWidget)
            val isValidEmail =
                if (InputValidators.isValidEmail(emailEditTextWidget.getText())) true
                else {
                    emailEditTextWidget.setError(getString(R.string.rating_form_email_error))
                    false
                }
            // Requires at least one checked switch or some inquiry text. For example, with only
            // bugs checked and filled, the inquiry field may stay empty; with no switch checked
            // and no inquiry text, the inquiry field shows an error and nothing is sent.
            val isValidOtherInquiries =
                lowPriceSwitch.isChecked ||
                    lackFeatureSwitch.isChecked ||
                    vehicleNotFoundSwitch.isChecked ||
                    bugsSwitch.isChecked ||
                    otherInquiriesEditTextWidget.getText().isNotEmpty()

            if (!isValidOtherInquiries)
                otherInquiriesEditTextWidget.setError(getString(R.string.rating_form_no_edit_text_filled_error))

            if (
                isValidLowPrice &&
                isValidLackFeature &&
                isValidVehicleNotFound &&
                isValidBug &&
                isValidEmail &&
                isValidOtherInquiries
            ) {
                // Fields whose switch is off are sent as they stand, which is empty after
                // unchecking.
                val ratingForm = RatingFormRequest(
                    lowPriceEditTextWidget.getText(),
                    lackFeatureEditTextWidget.getText(),
                    vehicleNotFoundEditTextWidget.getText(),
                    bugsEditTextWidget.getText(),
                    otherInquiriesEditTextWidget.getText(),
                    emailEditTextWidget.getText()
                )
                // The loader stays visible until the outcome arrives and is hidden on both the
                // success and the failure path.
                loader.show()
                // Runs in the fragment's lifecycle scope, so the coroutine is cancelled when the
                // fragment is destroyed.
                lifecycleScope.launch {
                    viewModel.sendForm(ratingForm)
                        .onSuccess {
                            loader.hide()
                            // On success the form is replaced by the confirmation layout, and
                            // account-origin screens also notify the dependency.
                            ratingFormLayout.hide()
                            ratingFormValidatedLayout.show()
                            if (isFromAccountExtra)
                                dependencyLazy.value.onFormSent()
                        }
                        .onFailure {
                            println(it.toString())
                            loader.hide()
                            // A network-absence error gets its own message and any other failure
                            // shows the generic web-service error; nothing is shown when
                            // errorDisplay is null.
                            when (it) {
                                is NoNetworkException -> errorDisplay?.showNoNetworkError()
                                else -> errorDisplay?.showError(R.string.error_ws)
                            }
                        }
                }
            } else {
                loader.hide()
            }
        }
    }

    /**
     * Fails only when the switch is checked and its field is empty, and then marks that field with
     * an error; an unchecked switch always passes whatever the text.
     */
    fun validateSwitchField(switch: SwitchCompat, editTextWidget: EditTextWidget): Boolean {
        return if (switch.isChecked && editTextWidget.getText().isEmpty()) {
            editTextWidget.setError(getString(R.string.rating_form_switch_error))
            false
        } else true
    }

    override fun onDestroyView() {
        with(viewBinding) {
            // Clears the text listeners before the base class tears the view down, so the widgets
            // stop holding callbacks that capture this fragment.
            lowPriceEditTextWidget.textListener = null
            lackFeatureEditTextWidget.textListener = null
            vehicleNotFoundEditTextWidget.textListener = null
            bugsEditTextWidget.textListener = null
            otherInquiriesEditTextWidget.textListener = null
            emailEditTextWidget.textListener = null
        }
        super.onDestroyView()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
