package com.galvinor.ecommerce.views.rating.fragments

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.createViewModelLazy
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.core.analytics.screens.AccountScreen
import com.galvinor.ecommerce.core.ws.exceptions.NoNetworkException
import com.galvinor.ecommerce.viewmodels.rating.RatingFormViewModel
import com.galvinor.ecommerce.views.common.widgets.EditTextWidget
import kotlin.LazyThreadSafetyMode
import unnamed.AnalyticsScreen
import unnamed.BaseFragment
import unnamed.InputValidators
import unnamed.LifecycleScopeHelper
import unnamed.RatingFormFragmentBinding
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

    private var isFromAccountExtra: Boolean = false

    private val dependencyLazy = lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        RatingFormFragmentSpecialInlinedInjectDefaultClosure(this, null, null)
    )

    override val analyticsScreen: AnalyticsScreen?
        get() = null

    override val bindingInflater
        get() = RatingFormFragmentBinding::inflate

    override fun setupViews() {
        isFromAccountExtra = (arguments?.getBoolean("is_from_account_extra") ?: false)
        if (isFromAccountExtra) analytics.trackScreen(AccountScreen.RATING_FORM)
        with(viewBinding) {
            toolbar.title = getString(R.string.rating_form_share_comments_title)
            toolbar.setBackButtonListener {
                navigation.back()
            }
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
            lowPriceEditTextWidget.setTextListener {
                viewBinding.lowPriceEditTextWidget.setError(null)
            }
            lackFeatureEditTextWidget.setTextListener(RatingFormFragmentSetTextWatchersClosure2(this@RatingFormFragment))
            vehicleNotFoundEditTextWidget.setTextListener(RatingFormFragmentSetTextWatchersClosure3(this@RatingFormFragment))
            bugsEditTextWidget.setTextListener(RatingFormFragmentSetTextWatchersClosure4(this@RatingFormFragment))
            otherInquiriesEditTextWidget.setTextListener(RatingFormFragmentSetTextWatchersClosure5(this@RatingFormFragment))
            emailEditTextWidget.setTextListener(RatingFormFragmentSetTextWatchersClosure6(this@RatingFormFragment))
            sendButton.setOnClickListener {
                hideKeyboard()
                validateAndSendForm()
            }
            closeButton.setOnClickListener {
                if (isFromAccountExtra)
                    dependencyLazy.value.onFormSent()
                else
                    navigation.back()
            }
        }
    }

    private fun onLowPriceCheckedChanged(isChecked: Boolean) {
        with(viewBinding) {
            lowPriceEditTextWidget.visibility = if (isChecked) View.VISIBLE else View.GONE
            if (!isChecked) {
                lowPriceEditTextWidget.text = ""
            }
        }
    }

    private fun onLackFeatureCheckedChanged(isChecked: Boolean) {
        with(viewBinding) {
            lackFeatureEditTextWidget.visibility = if (isChecked) View.VISIBLE else View.GONE
            if (!isChecked) {
                lackFeatureEditTextWidget.text = ""
            }
        }
    }

    private fun onVehicleNotFoundCheckedChanged(isChecked: Boolean) {
        with(viewBinding) {
            vehicleNotFoundEditTextWidget.visibility = if (isChecked) View.VISIBLE else View.GONE
            if (!isChecked) {
                vehicleNotFoundEditTextWidget.text = ""
            }
        }
    }

    private fun onBugsCheckedChanged(isChecked: Boolean) {
        with(viewBinding) {
            bugsEditTextWidget.visibility = if (isChecked) View.VISIBLE else View.GONE
            if (!isChecked) {
                bugsEditTextWidget.text = ""
            }
        }
    }

    private fun validateAndSendForm() {
        with(viewBinding) {
            val isValidLowPrice = validateSwitchField(lowPriceSwitch, lowPriceEditTextWidget)
            val isValidLackFeature = validateSwitchField(lackFeatureSwitch, lackFeatureEditTextWidget)
            val isValidVehicleNotFound = validateSwitchField(vehicleNotFoundSwitch, vehicleNotFoundEditTextWidget)
            val isValidBug = validateSwitchField(bugsSwitch, bugsEditTextWidget)
            val isValidEmail =
                if (InputValidators.isValidEmail(emailEditTextWidget.text)) true
                else {
                    emailEditTextWidget.setError(getString(R.string.rating_form_email_error))
                    false
                }
            val isValidOtherInquiries =
                lowPriceSwitch.isChecked ||
                    lackFeatureSwitch.isChecked ||
                    vehicleNotFoundSwitch.isChecked ||
                    bugsSwitch.isChecked ||
                    otherInquiriesEditTextWidget.text.isNotEmpty()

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
                val ratingForm = RatingFormRequest(
                    lowPriceEditTextWidget.text,
                    lackFeatureEditTextWidget.text,
                    vehicleNotFoundEditTextWidget.text,
                    bugsEditTextWidget.text,
                    otherInquiriesEditTextWidget.text,
                    emailEditTextWidget.text
                )
                LifecycleScopeHelper.getLifecycleScope(this@RatingFormFragment).launch {
                    viewModel.sendForm(ratingForm)
                        .onSuccess {
                            hideLoading()
                            ratingFormLayout.hide()
                            ratingFormValidatedLayout.show()
                            if (isFromAccountExtra)
                                dependencyLazy.value.onFormSent()
                        }
                        .onFailure {
                            println(it.toString())
                            hideLoading()
                            when (it) {
                                is NoNetworkException -> errorDisplay?.showNoNetworkError()
                                else -> errorDisplay?.showError(R.string.error_ws)
                            }
                        }
                }
            } else {
                hideLoading()
            }
        }
    }

    fun validateSwitchField(switch: SwitchCompat, editTextWidget: EditTextWidget): Boolean {
        return if (switch.isChecked && editTextWidget.text.isEmpty()) {
            editTextWidget.setError(getString(R.string.rating_form_switch_error))
            false
        } else true
    }

    override fun onDestroyView() {
        with(viewBinding) {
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
