/*
 * Runs a multi-step sign-up form inside AuthenticationActivity, with RegisterViewModel holding the
 * current RegistrationStep as LiveData. setupViews wires the form: it observes the step, attaches
 * listener objects that hold a reference to this fragment to the input widgets, and sends the
 * single next button to handleNextClick. handleNextClick branches on the current step, tracks an
 * analytics event and advances the view model; at the email step it first checks the address
 * asynchronously, and at the offers step it builds a RegistrationRequest. Back presses move the
 * view model back one step until the email step, where the activity finishes with RESULT_CANCELED,
 * while the FINISHED step finishes it with RESULT_OK. Both exits copy the "fragment_mode" and
 * "authentication_origin" launch extras into the result, so onAttach must have set the activity
 * field first, and onDestroyView undoes the listeners and the back handler that setupViews
 * registered.
 */
package com.galvinor.ecommerce.views.account.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.core.analytics.events.AccountEvent
import com.galvinor.ecommerce.core.analytics.events.SignUpEvent
import com.galvinor.ecommerce.databinding.RegisterFragmentBinding
import com.galvinor.ecommerce.models.app.customer.AppCustomer
import com.galvinor.ecommerce.utils.InputValidators
import com.galvinor.ecommerce.viewmodels.account.RegisterViewModel
import com.galvinor.ecommerce.viewmodels.account.models.RegistrationStep
import com.galvinor.ecommerce.views.account.activities.AuthenticationActivity
import com.galvinor.ecommerce.views.common.fragments.BaseFragment
import com.galvinor.ecommerce.views.common.fragments.ViewBindingInflater
import org.koin.android.ext.android.inject
import unnamed.CivilityCheckedListener
import unnamed.ConverterLogger
import unnamed.OffersCheckedListener
import unnamed.RegistrationRequest
import android.view.View
import unnamed.BackNavigable

class RegisterFragment : BaseFragment<RegisterFragmentBinding>() {

    /**
     * Set in onAttach by casting the host context, so hosting this fragment in any other activity
     * throws ClassCastException there; it is used to read launch extras, set the result and
     * finish.
     */
    internal lateinit var authenticationActivity: AuthenticationActivity

    /**
     * Kept as a field so that onDestroyView passes the same instance to unregisterBackPressHandler
     * that setupViews registered.
     */
    private lateinit var backPressHandler: BackNavigable

    internal val viewModel: RegisterViewModel by inject()

    internal val errorReporter: ConverterLogger by inject()

    /**
     * Returns null rather than a screen; this fragment's analytics are the per-step events sent
     * explicitly in handleNextClick.
     */
    override fun getAnalyticsScreen() = null

    override fun getBindingInflater(): ViewBindingInflater<RegisterFragmentBinding> = RegisterFragmentGetBindingInflaterClosure

    override fun setupViews() {
        // Observers
        viewModel.step.observe(viewLifecycleOwner, Observer(RegisterFragmentSetStepObserverClosure(this)))
        // Back Press
        with(binding.toolbar) {
            setBackButtonListener(View.OnClickListener { activity?.onBackPressed() })
        }
        backPressHandler = BackNavigable { handleBackPressed() }
        // When errorDisplay is null, nothing is registered, and the back press never reaches
        // handleBackPressed through this path.
        errorDisplay?.registerBackPressHandler(backPressHandler)
        with(binding.emailEditTextWidget) {
            setEditTextChangedListener(RegisterFragmentSetEmailEditTextListenerClosure(this@RegisterFragment))
            setTextListener(RegisterFragmentSetEmailEditTextListenerClosure2(this@RegisterFragment))
        }
        with(binding.passwordWidget) {
            setPasswordFocusChangedListener(
                RegisterFragmentSetPasswordEditTextListenerClosure(this@RegisterFragment)
            )
            setConfirmPasswordFocusChangedListener(
                RegisterFragmentSetPasswordEditTextListenerClosure2(this@RegisterFragment)
            )
            setPasswordTextListener(RegisterFragmentSetPasswordEditTextListenerClosure3(this@RegisterFragment))
            setConfirmPasswordTextListener(RegisterFragmentSetPasswordEditTextListenerClosure4(this@RegisterFragment))
        }
        with(binding) {
            // The lambda ignores which button changed and whether it became checked, so each
            // change on either button advances the step.
            val registerRadioGroupListener = CivilityCheckedListener { viewModel.goToNextStep() }
            maleRadioButton.setOnCheckedChangeListener(registerRadioGroupListener)
            femaleRadioButton.setOnCheckedChangeListener(registerRadioGroupListener)
            lastNameEditTextWidget.setEditTextChangedListener(RegisterFragmentSetNameEditTextListenerClosure(this@RegisterFragment))
            firstNameEditTextWidget.setEditTextChangedListener(RegisterFragmentSetNameEditTextListenerClosure2(this@RegisterFragment))
            lastNameEditTextWidget.setTextListener(RegisterFragmentSetNameEditTextListenerClosure3(this@RegisterFragment))
            firstNameEditTextWidget.setTextListener(RegisterFragmentSetNameEditTextListenerClosure4(this@RegisterFragment))
            phoneNumberEditTextWidget.setEditTextChangedListener(RegisterFragmentSetPhoneNumberEditTextListenerClosure(this@RegisterFragment))
            phoneNumberEditTextWidget.setTextListener(RegisterFragmentSetPhoneNumberEditTextListenerClosure2(this@RegisterFragment))
            zipCodeEditTextWidget.setEditTextChangedListener(RegisterFragmentSetZipCodeEditTextListenerClosure(this@RegisterFragment))
            zipCodeEditTextWidget.setTextListener(RegisterFragmentSetZipCodeEditTextListenerClosure2(this@RegisterFragment))
            offersCheckBox.setOnCheckedChangeListener(OffersCheckedListener { isChecked ->
                viewModel.acceptsOffers = isChecked
                // Both flags are written as complements on every toggle, so exactly one of them is
                // true after the first change.
                viewModel.refusesOffers = !isChecked
            })
            with(nextStepButton) {
                setOnClickButtonListener(View.OnClickListener {
                    handleNextClick()
                })
            }
        }
    }

    private fun handleNextClick() {
        // The LiveData value can be null, and then the else branch does nothing.
        when (viewModel.step.value) {
            RegistrationStep.EMAIL -> {
                analytics.trackEvent(event = SignUpEvent.EMAIL_NEXT_CLICKED)
                val email = binding.emailEditTextWidget.getText()
                binding.nextStepButton.showSpinner()
                // launchWhenStarted suspends the block while the fragment is below STARTED;
                // checkEmail yields a Result whose success value carries isValid and an optional
                // message resource.
                lifecycleScope.launchWhenStarted {
                    viewModel.checkEmail(email)
                        .onSuccess {
                            if (it.isValid) {
                                viewModel.goToNextStep()
                            } else {
                                // Falls back to the generic wrong-format string when the check
                                // returns no message of its own.
                                val errorMessage = it.errorMessageRes ?: R.string.register_fragment_wrong_email_format

                                // The spinner is hidden only on this path; on a valid email the
                                // step changes instead.
                                binding.nextStepButton.hideSpinner()
                                binding.emailEditTextWidget.setError(getString(errorMessage))
                            }
                        }
                        .onFailure {
                            // A failed check, as opposed to a negative answer, is printed and the
                            // step still advances, so an unreachable check does not block sign-up.
                            println(it.toString())

                            viewModel.goToNextStep()
                        }
                }
            }
            RegistrationStep.PASSWORD -> {
                analytics.trackEvent(event = SignUpEvent.PASSWORD_NEXT_CLICKED)
                viewModel.goToNextStep()
            }
            RegistrationStep.CIVILITY -> {
                analytics.trackEvent(event = SignUpEvent.CIVILITY_NEXT_CLICKED)
                viewModel.goToNextStep()
            }
            RegistrationStep.NAME -> {
                analytics.trackEvent(event = SignUpEvent.NAME_NEXT_CLICKED)
                viewModel.goToNextStep()
            }
            RegistrationStep.PHONE_NUMBER -> {
                analytics.trackEvent(event = SignUpEvent.PHONE_NEXT_CLICKED)
                viewModel.goToNextStep()
            }
            RegistrationStep.ZIP_CODE -> {
                analytics.trackEvent(event = SignUpEvent.ZIP_CODE_NEXT_CLICKED)
                viewModel.goToNextStep()
            }
            RegistrationStep.OFFERS -> {
                analytics.trackEvent(event = SignUpEvent.OFFERS_NEXT_CLICKED)
                binding.nextStepButton.showSpinner()

                // Every field is read straight from the widgets at this moment, not from the view
                // model.
                val registrationRequest = RegistrationRequest(
                    email = binding.emailEditTextWidget.getText(),
                    civility = if (binding.maleRadioButton.isChecked) {
                        // Civility is FEMALE whenever the male button is unchecked, including when
                        // neither button is checked.
                        AppCustomer.Civility.MALE
                    } else {
                        AppCustomer.Civility.FEMALE
                    },
                    firstName = binding.firstNameEditTextWidget.getText(),
                    lastName = binding.lastNameEditTextWidget.getText(),
                    phoneNumber = binding.phoneNumberEditTextWidget.getText(),
                    zipCode = binding.zipCodeEditTextWidget.getText(),
                    password = binding.passwordWidget.getPassword(),
                    isStoreNewsletterSubscribed = binding.offersCheckBox.isChecked
                )

                // The registration call and its outcome are handled in the closure, which runs
                // once the fragment is started.
                lifecycleScope
                    .launchWhenStarted(RegisterFragmentRegisterClosure(this, registrationRequest))
            }
            RegistrationStep.FINISHED -> {
                // Reached when the view model has moved to FINISHED and the next button is pressed
                // again.
                analytics.trackEvent(event = AccountEvent.REGISTER_SUCCESS)
                // Hand the launch extras back to the caller
                val resultIntent = Intent()
                // If the launch intent has no extras, a null string is stored under the key rather
                // than the key being left out.
                resultIntent.putExtra(
                    "fragment_mode",
                    authenticationActivity.intent.extras?.getString("fragment_mode")
                )
                resultIntent.putExtra(
                    "authentication_origin",
                    authenticationActivity.intent.extras?.getString("authentication_origin")
                )
                // RESULT_OK here pairs with the RESULT_CANCELED in handleBackPressed, so the
                // caller can tell a finished registration from an abandoned one.
                authenticationActivity.setResult(Activity.RESULT_OK, resultIntent)
                authenticationActivity.finish()
            }
            else -> {
                // Do nothing
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        authenticationActivity = context as AuthenticationActivity
    }

    /**
     * Returns false after closing the activity from the email step, and true after moving back one
     * step.
     */
    fun handleBackPressed(): Boolean {
        return when (viewModel.step.value) {
            RegistrationStep.EMAIL -> {
                // Hand the launch extras back to the caller
                val resultIntent = Intent()
                resultIntent.putExtra(
                    "fragment_mode",
                    authenticationActivity.intent.extras?.getString("fragment_mode")
                )
                resultIntent.putExtra(
                    "authentication_origin",
                    authenticationActivity.intent.extras?.getString("authentication_origin")
                )
                // Same extras as in the FINISHED branch, but reported as cancelled.
                authenticationActivity.setResult(Activity.RESULT_CANCELED, resultIntent)
                authenticationActivity.finish()
                false
            }
            else -> {
                // Writes mutableStep directly instead of going through goToNextStep; for example,
                // from PASSWORD this sets whatever PASSWORD.previousStep() returns. A null step is
                // left unchanged, but the method still returns true.
                viewModel.mutableStep.value?.let {
                    viewModel.mutableStep.value = it.previousStep()
                }
                true
            }
        }
    }

    /**
     * Clears only the email field's error; other widgets keep theirs.
     */
    fun clearErrors() = binding.emailEditTextWidget.setError(null)

    fun isCivilityChecked(): Boolean {
        // Reads the radio buttons directly instead of state kept in the view model.
        return binding.maleRadioButton.isChecked || binding.femaleRadioButton.isChecked
    }

    fun areNamesFilled(): Boolean {
        // Both names must pass InputValidators.isValidName; one invalid name makes the result
        // false.
        return InputValidators.isValidName(binding.firstNameEditTextWidget.getText()) &&
                InputValidators.isValidName(binding.lastNameEditTextWidget.getText())
    }

    override fun onDestroyView() {
        // The toolbar listener is set to null, while the other widgets receive empty lambdas
        // instead.
        with(binding.toolbar) {
            setBackButtonListener(null)
        }
        with(binding.emailEditTextWidget) {
            setEditTextChangedListener {}
        }
        with(binding.passwordWidget) {
            // The password widget is cleared through its inner viewBinding fields, not through the
            // setters that setupViews used.
            viewBinding.passwordEditTextWidget.setEditTextChangedListener {}
            viewBinding.confirmPasswordEditTextWidget.setEditTextChangedListener {}
        }
        with(binding) {
            lastNameEditTextWidget.setEditTextChangedListener {}
            firstNameEditTextWidget.setEditTextChangedListener {}
            phoneNumberEditTextWidget.setEditTextChangedListener {}
            zipCodeEditTextWidget.setEditTextChangedListener {}
            // Replacing these listeners drops the fragment references that the closure objects
            // hold once the view is gone.
            nextStepButton.setOnClickButtonListener {}
        }
        // Runs before super.onDestroyView, while backPressHandler is still the instance registered
        // in setupViews.
        errorDisplay?.unregisterBackPressHandler(backPressHandler)

        super.onDestroyView()
    }
}
