package com.galvinor.ecommerce.views.account.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.Observer
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.core.analytics.events.AccountEvent
import com.galvinor.ecommerce.core.analytics.events.SignUpEvent
import com.galvinor.ecommerce.models.app.customer.AppCustomer
import com.galvinor.ecommerce.viewmodels.account.RegisterViewModel
import com.galvinor.ecommerce.viewmodels.account.models.RegistrationStep
import com.galvinor.ecommerce.views.account.activities.AuthenticationActivity
import kotlin.LazyThreadSafetyMode
import unnamed.BackClickListener
import unnamed.BackPressHandler
import unnamed.BaseFragment
import unnamed.ButtonClickListener
import unnamed.CivilityCheckedListener
import unnamed.InputValidators
import unnamed.LifecycleScopeHelper
import unnamed.OffersCheckedListener
import unnamed.RegisterViewBinding
import unnamed.RegistrationRequest

class RegisterFragment : BaseFragment<RegisterViewBinding>() {

    private lateinit var authenticationActivity: AuthenticationActivity

    private lateinit var backPressHandler: BackPressHandler

    private val viewModel: RegisterViewModel by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        RegisterFragmentSpecialInlinedInjectDefaultClosure(this, null, null)
    )

    private val injectedDependency by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        RegisterFragmentSpecialInlinedInjectDefaultClosure2(this, null, null)
    )

    override fun getAnalyticsScreen() = null

    override fun getBindingInflater() = RegisterFragmentGetBindingInflaterClosure

    override fun initViews() {
        // Observers
        viewModel.step.observe(viewLifecycleOwner, Observer(RegisterFragmentSetStepObserverClosure(this)))
        // Back Press
        with(binding.toolbar) {
            setBackButtonListener(BackClickListener { activity?.onBackPressed() })
        }
        backPressHandler = BackPressHandler { handleBackPressed() }
        errorDisplay().addBackPressHandler(backPressHandler)
        with(binding.emailInput) {
            setEditTextChangedListener(RegisterFragmentSetEmailEditTextListenerClosure(this@RegisterFragment))
            setTextListener(RegisterFragmentSetEmailEditTextListenerClosure2(this@RegisterFragment))
        }
        with(binding.passwordInput) {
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
            val registerRadioGroupListener = CivilityCheckedListener { viewModel.goToNextStep() }
            maleRadioButton.setOnCheckedChangeListener(registerRadioGroupListener)
            femaleRadioButton.setOnCheckedChangeListener(registerRadioGroupListener)
            lastNameInput.setEditTextChangedListener(RegisterFragmentSetNameEditTextListenerClosure(this@RegisterFragment))
            firstNameInput.setEditTextChangedListener(RegisterFragmentSetNameEditTextListenerClosure2(this@RegisterFragment))
            lastNameInput.setTextListener(RegisterFragmentSetNameEditTextListenerClosure3(this@RegisterFragment))
            firstNameInput.setTextListener(RegisterFragmentSetNameEditTextListenerClosure4(this@RegisterFragment))
            phoneNumberInput.setEditTextChangedListener(RegisterFragmentSetPhoneNumberEditTextListenerClosure(this@RegisterFragment))
            phoneNumberInput.setTextListener(RegisterFragmentSetPhoneNumberEditTextListenerClosure2(this@RegisterFragment))
            zipCodeInput.setEditTextChangedListener(RegisterFragmentSetZipCodeEditTextListenerClosure(this@RegisterFragment))
            zipCodeInput.setTextListener(RegisterFragmentSetZipCodeEditTextListenerClosure2(this@RegisterFragment))
            offersCheckBox.setOnCheckedChangeListener(OffersCheckedListener { isChecked ->
                viewModel.acceptsOffers = isChecked
                viewModel.refusesOffers = !isChecked
            })
            with(nextButton) {
                setOnClickButtonListener(ButtonClickListener {
                    handleNextClick()
                })
            }
        }
    }

    private fun handleNextClick() {
        when (viewModel.step.value) {
            RegistrationStep.EMAIL -> {
                analytics.logEvent(event = SignUpEvent.EMAIL_NEXT_CLICKED)
                val email = binding.emailInput.text
                binding.nextButton.startLoading()
                LifecycleScopeHelper.lifecycleScopeOf(this).launchWhenReady {
                    viewModel.checkEmail(email)
                        .onSuccess {
                            if (it.isValid) {
                                viewModel.goToNextStep()
                            } else {
                                val errorMessage = it.errorMessageRes ?: R.string.register_fragment_wrong_email_format

                                binding.nextButton.stopLoading()
                                binding.emailInput.setError(getString(errorMessage))
                            }
                        }
                        .onFailure {
                            println(it.toString())

                            viewModel.goToNextStep()
                        }
                }
            }
            RegistrationStep.PASSWORD -> {
                analytics.logEvent(event = SignUpEvent.PASSWORD_NEXT_CLICKED)
                viewModel.goToNextStep()
            }
            RegistrationStep.CIVILITY -> {
                analytics.logEvent(event = SignUpEvent.CIVILITY_NEXT_CLICKED)
                viewModel.goToNextStep()
            }
            RegistrationStep.NAME -> {
                analytics.logEvent(event = SignUpEvent.NAME_NEXT_CLICKED)
                viewModel.goToNextStep()
            }
            RegistrationStep.PHONE_NUMBER -> {
                analytics.logEvent(event = SignUpEvent.PHONE_NEXT_CLICKED)
                viewModel.goToNextStep()
            }
            RegistrationStep.ZIP_CODE -> {
                analytics.logEvent(event = SignUpEvent.ZIP_CODE_NEXT_CLICKED)
                viewModel.goToNextStep()
            }
            RegistrationStep.OFFERS -> {
                analytics.logEvent(event = SignUpEvent.OFFERS_NEXT_CLICKED)
                binding.nextButton.startLoading()

                val registrationRequest = RegistrationRequest(
                    email = binding.emailInput.text,
                    civility = if (binding.maleRadioButton.isChecked) {
                        AppCustomer.Civility.MALE
                    } else {
                        AppCustomer.Civility.FEMALE
                    },
                    firstName = binding.firstNameInput.text,
                    lastName = binding.lastNameInput.text,
                    phoneNumber = binding.phoneNumberInput.text,
                    zipCode = binding.zipCodeInput.text,
                    password = binding.passwordInput.password,
                    isStoreNewsletterSubscribed = binding.offersCheckBox.isChecked
                )

                LifecycleScopeHelper.lifecycleScopeOf(this)
                    .launchWhenReady(RegisterFragmentRegisterClosure(this, registrationRequest))
            }
            RegistrationStep.FINISHED -> {
                analytics.logEvent(event = AccountEvent.REGISTER_SUCCESS)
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
                authenticationActivity.setResult(Activity.RESULT_CANCELED, resultIntent)
                authenticationActivity.finish()
                false
            }
            else -> {
                viewModel.mutableStep.value?.let {
                    viewModel.mutableStep.value = it.previousStep()
                }
                true
            }
        }
    }

    fun isCivilityChecked(): Boolean {
        return binding.maleRadioButton.isChecked || binding.femaleRadioButton.isChecked
    }

    fun areNamesFilled(): Boolean {
        return InputValidators.isValidName(binding.firstNameInput.text) &&
                InputValidators.isValidName(binding.lastNameInput.text)
    }

    override fun onDestroyView() {
        with(binding.toolbar) {
            listener = null
        }
        with(binding.emailInput) {
            listener = null
        }
        with(binding.passwordInput) {
            viewBinding.passwordField.listener = null
            viewBinding.confirmPasswordField.listener = null
            listener = null
        }
        with(binding) {
            lastNameInput.listener = null
            firstNameInput.listener = null
            phoneNumberInput.listener = null
            zipCodeInput.listener = null
            nextButton.listener = null
        }
        errorDisplay().removeBackPressHandler(backPressHandler)

        super.onDestroyView()
    }
}
