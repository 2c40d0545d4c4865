/*
 * Loads the customer's profile into an edit form, checks the edited fields before saving, and
 * offers a way to remove the account. setupViews wires the toolbar and both buttons, then waits
 * until the fragment is started to fetch the customer through the view model and fill the form. A
 * null customer or a failed fetch shows an error and leaves the screen. The validate button builds
 * a CustomerFormData from the form, flags every invalid field, and launches the update only when
 * all fields pass. Account removal asks for confirmation, then asks the view model to send a
 * removal email; if that fails, the user is offered a prefilled email instead.
 */
package com.galvinor.ecommerce.views.account.fragments

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.databinding.EditProfileFragmentBinding
import com.galvinor.ecommerce.models.app.customer.AppCustomer
import com.galvinor.ecommerce.viewmodels.account.EditProfileViewModel
import com.galvinor.ecommerce.core.analytics.AnalyticsScreen
import com.galvinor.ecommerce.views.common.fragments.BaseFragment
import unnamed.ConfirmDialog
import unnamed.CustomerFormData
import unnamed.isValidEmail
import unnamed.isValidName
import unnamed.isValidPhoneNumber
import unnamed.isValidZipCode
import unnamed.sendEmail

class EditProfileFragment : BaseFragment<EditProfileFragmentBinding>() {
    // View model resolved lazily from the dependency container
    val viewModel: EditProfileViewModel by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        EditProfileFragmentSpecialInlinedInjectDefaultClosure(this, null, null)
    )

    /**
     * Hands the generated binding's inflate(inflater, parent, attachToParent) reference to the
     * base class, which creates the binding from it.
     */
    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> EditProfileFragmentBinding {
        return EditProfileFragmentBinding::inflate
    }

    /**
     * Returning null supplies no analytics screen for this fragment.
     */
    override fun getAnalyticsScreen(): AnalyticsScreen? = null

    override fun setupViews() {
        with(binding) {
            toolbar.title = getString(R.string.edit_profile_fragment_title)
            toolbar.setBackButtonListener {
                navigateBack()
            }
            validateButton.setOnClickListener {
                onValidateClick()
            }
            removeAccountButton.setOnClickListener {
                showRemoveAccountConfirmation()
            }
        }
        // launchWhenStarted suspends this block until the lifecycle is at least STARTED and pauses
        // it below that, so the form is filled only while the view is started.
        lifecycleScope.launchWhenStarted {
            viewModel.fetchCustomer()
                .onSuccess { customer ->
                    if (customer != null) {
                        // The two radio buttons are set independently, so a civility that is
                        // neither value leaves both unchecked. onValidateClick would then save it
                        // as FEMALE.
                        binding.maleRadioButton.isChecked = customer.civility == AppCustomer.Civility.MALE
                        binding.femaleRadioButton.isChecked = customer.civility == AppCustomer.Civility.FEMALE
                        binding.firstNameEditText.setText(customer.firstName)
                        binding.lastNameEditText.setText(customer.lastName)
                        binding.emailEditText.setText(customer.email)
                        binding.phoneEditText.setText(customer.phoneNumber)
                        // A customer without an address passes null here, which leaves the zip
                        // code field empty.
                        binding.zipCodeEditText.setText(customer.address?.zipCode)
                    } else {
                        // A successful fetch that returns no customer is handled the same way as a
                        // failure: the same error, then navigateBack.
                        errorDisplay?.showError(R.string.error_ws)
                        navigateBack()
                    }
                }
                .onFailure {
                    errorDisplay?.showError(R.string.error_ws)
                    navigateBack()
                }
        }
    }

    private fun showRemoveAccountConfirmation() {
        showDialog(
            titleRes = R.string.edit_profile_fragment_remove_account_ask_dialog_title,
            messageRes = R.string.edit_profile_fragment_remove_account_ask_dialog_message,
            positiveButtonRes = R.string.edit_profile_fragment_remove_account_ask_dialog_positive_button,
            positiveListener = {
                showLoading()
                lifecycleScope.launchWhenStarted {
                    // The loading indicator was shown just before this launch, and each outcome
                    // below hides it before showing its dialog or error.
                    viewModel.sendRemoveAccountEmail()
                        .onSuccess {
                            hideLoading()
                            // The positive button of this second dialog is the only path in this
                            // flow that leaves the screen after a removal request.
                            showDialog(
                                titleRes = R.string.edit_profile_fragment_remove_account_validation_dialog_title,
                                messageRes = R.string.edit_profile_fragment_remove_account_validation_dialog_message,
                                positiveButtonRes = android.R.string.ok,
                                positiveListener = { navigateBack() },
                                iconRes = R.drawable.check_icon
                            )
                        }
                        .onFailure {
                            println(it.toString())
                            hideLoading()
                            // The action opens an email addressed to the dpo_email_address
                            // resource, with a prefilled subject and body. If no app can send it,
                            // onError shows the no-mail-intent message.
                            errorDisplay?.showErrorWithAction(
                                messageRes = R.string.remove_account_fragment_error,
                                actionLabelRes = R.string.remove_account_fragment_send_email_button,
                                actionListener = {
                                    context?.sendEmail(
                                        emailAddress = getString(R.string.dpo_email_address),
                                        subject = getString(R.string.remove_account_fragment_send_email_subject),
                                        body = getString(R.string.remove_account_fragment_send_email_message),
                                        onError = {
                                            errorDisplay?.showError(R.string.error_no_mail_intent_found)
                                        }
                                    )
                                }
                            )
                        }
                }
            },
            iconRes = R.drawable.sad_icon
        )
    }

    private fun onValidateClick() {
        showLoading()
        // Civility is MALE only when the male button is checked; any other state, including
        // neither button checked, becomes FEMALE.
        val customer = CustomerFormData(
            email = binding.emailEditText.text.toString(),
            civility = if (binding.maleRadioButton.isChecked) AppCustomer.Civility.MALE else AppCustomer.Civility.FEMALE,
            firstName = binding.firstNameEditText.text.toString(),
            lastName = binding.lastNameEditText.text.toString(),
            phoneNumber = binding.phoneEditText.text.toString(),
            zipCode = binding.zipCodeEditText.text.toString()
        )
        // Each check runs regardless of the earlier ones, so every invalid field gets its own
        // error in one pass. For example, a blank first name plus a malformed email marks both
        // fields and keeps the flag false.
        var isEveryFieldValid = true
        if (!customer.lastName.isValidName()) {
            isEveryFieldValid = false
            binding.lastNameEditText.error = getString(R.string.edit_profile_fragment_invalid_last_name)
        }
        if (!customer.firstName.isValidName()) {
            isEveryFieldValid = false
            binding.firstNameEditText.error = getString(R.string.edit_profile_fragment_invalid_first_name)
        }
        if (!customer.email.isValidEmail()) {
            isEveryFieldValid = false
            binding.emailEditText.error = getString(R.string.edit_profile_fragment_invalid_email)
        }
        if (!customer.phoneNumber.isValidPhoneNumber()) {
            isEveryFieldValid = false
            binding.phoneEditText.error = getString(R.string.edit_profile_fragment_invalid_phone_number)
        }
        if (!customer.zipCode.isValidZipCode()) {
            isEveryFieldValid = false
            binding.zipCodeEditText.error = getString(R.string.edit_profile_fragment_invalid_zip_code)
        }
        // When all fields are valid, the fragment and the form data are passed to
        // EditProfileFragmentUpdateCustomerClosure as the started-state block. Nothing in this
        // method hides the loading indicator on that path.
        if (isEveryFieldValid) {
            lifecycleScope.launchWhenStarted(
                EditProfileFragmentUpdateCustomerClosure(this, customer)
            )
        } else hideLoading()
    }

    /**
     * When the fragment has no context, no dialog appears and positiveListener never runs. Because
     * the dialog is cancelable, dismissing it also skips the listener; in the removal flow, that
     * means no email is requested.
     */
    fun showDialog(titleRes: Int, messageRes: Int, positiveButtonRes: Int, positiveListener: () -> Unit, iconRes: Int) {
        context?.let {
            ConfirmDialog(
                context = it,
                title = titleRes,
                message = messageRes,
                positiveButton = positiveButtonRes,
                positiveClick = positiveListener,
                cancelable = true,
                iconResId = iconRes
            ).show()
        }
    }
}
