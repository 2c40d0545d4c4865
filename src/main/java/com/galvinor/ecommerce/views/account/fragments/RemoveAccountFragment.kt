/*
 * Runs a form for requesting account removal by email. Each text change re-validates the email
 * field, and the send button is enabled only while the address is valid. A click sends the address
 * through the view model in a coroutine. On success the form is swapped for a confirmation layout
 * whose OK button navigates to the root. On failure an error is shown with an action that calls
 * `IntentUtils.sendEmail` with resource-provided address, subject and body.
 */
package com.galvinor.ecommerce.views.account.fragments

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.databinding.RemoveAccountFragmentBinding
import com.galvinor.ecommerce.viewmodels.account.RemoveAccountViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.galvinor.ecommerce.core.analytics.AnalyticsScreen
import com.galvinor.ecommerce.views.common.fragments.BaseFragment
import com.galvinor.ecommerce.utils.InputValidators
import unnamed.IntentUtils
import com.galvinor.ecommerce.common.ViewUtils

class RemoveAccountFragment : BaseFragment<RemoveAccountFragmentBinding>() {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> RemoveAccountFragmentBinding = RemoveAccountFragmentBinding::inflate
    override fun getAnalyticsScreen(): AnalyticsScreen? = null

    private val viewModel: RemoveAccountViewModel by viewModel()

    override fun setupViews() {
        viewBinding.toolbar.setTitle(getString(R.string.remove_account_fragment_title))
        viewBinding.toolbar.setBackButtonListener { onBackPressed() }

        viewBinding.formEmailEditText.setTextListener {
            // Re-checked on every text change, so the button state always tracks the current text;
            // a null error clears the field's error.
            if (InputValidators.isValidEmail(viewBinding.formEmailEditText.getText())) {
                viewBinding.formEmailEditText.setError(null)
                viewBinding.formValidateButton.isEnabled = true
            } else {
                viewBinding.formEmailEditText.setError(getString(R.string.invalid_email_typo_reason))
                viewBinding.formValidateButton.isEnabled = false
            }
        }

        viewBinding.formValidateButton.setOnClickListener { sendRemoveAccountEmail() }
        viewBinding.confirmationOkButton.setOnClickListener { navigateToRoot() }
    }

    private fun sendRemoveAccountEmail() {
        // The block does not run until the fragment's lifecycle is at least STARTED.
        lifecycleScope.launchWhenStarted {
            val email = viewBinding.formEmailEditText.getText()
            showLoading()

            // `also` handles success, then `exceptionOrNull` is non-null only on failure, so
            // exactly one branch hides the loading indicator.
            viewModel.sendRemoveAccountEmail(email).also {
                if (it.isSuccess) {
                    hideLoading()
                    ViewUtils.hide(viewBinding.removeAccountFormLayout)
                    ViewUtils.show(viewBinding.removeAccountConfirmationLayout)
                }
            }.exceptionOrNull()?.toString()?.let { error ->
                println(error)
                hideLoading()
                errorDisplay?.showErrorWithAction(
                    messageRes = R.string.remove_account_fragment_error,
                    actionLabelRes = R.string.remove_account_fragment_send_email_button,
                    actionListener = {
                        IntentUtils.sendEmail(
                            context ?: return@showErrorWithAction,
                            getString(R.string.dpo_email_address),
                            getString(R.string.remove_account_fragment_send_email_subject),
                            getString(R.string.remove_account_fragment_send_email_message),
                        ) {
                            errorDisplay?.showMessage(R.string.error_no_mail_intent_found)
                        }
                    }
                )
            }
        }
    }
}
