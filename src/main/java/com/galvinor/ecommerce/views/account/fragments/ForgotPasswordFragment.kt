/*
 * Lets a user request a password-reset email. The address field is prefilled from the "email"
 * argument, the reset button sends the address through ForgotPasswordViewModel, and on success the
 * form layout is replaced by a confirmation layout that shows the address. onDestroyView swaps the
 * listeners set in setupViews for null or empty lambdas, so the views no longer hold the listeners
 * built around this fragment.
 */
package com.galvinor.ecommerce.views.account.fragments

import android.text.Html
import androidx.lifecycle.lifecycleScope
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.common.ButtonClickListener
import com.galvinor.ecommerce.common.ItineraryClickListener
import com.galvinor.ecommerce.common.ViewUtils.hide
import com.galvinor.ecommerce.common.ViewUtils.show
import com.galvinor.ecommerce.core.analytics.events.ForgotPasswordEvent
import com.galvinor.ecommerce.core.analytics.screens.AccountScreen
import com.galvinor.ecommerce.core.ws.exceptions.NoNetworkException
import com.galvinor.ecommerce.databinding.ForgotPasswordFragmentBinding
import com.galvinor.ecommerce.viewmodels.account.ForgotPasswordViewModel
import com.galvinor.ecommerce.views.common.fragments.BaseFragment
import com.galvinor.ecommerce.views.common.fragments.ViewBindingInflater
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.EmailFocusChangeListener
import unnamed.EmailTextWatcher

class ForgotPasswordFragment : BaseFragment<ForgotPasswordFragmentBinding>() {
    private val viewModel: ForgotPasswordViewModel by viewModel()

    override fun getBindingInflater(): ViewBindingInflater<ForgotPasswordFragmentBinding> = ForgotPasswordFragmentBinding::inflate

    override fun getAnalyticsScreen() = AccountScreen.FORGOT_PASSWORD

    companion object {
        const val INITIAL_STATE = 0
    }

    override fun onDestroyView() {
        viewBinding.toolbar.setBackButtonListener(null)
        viewBinding.resetButton.setOnClickButtonListener {}
        viewBinding.continueButton.setOnClickButtonListener {}
        super.onDestroyView()
    }

    override fun setupViews() {
        viewBinding.toolbar.setBackButtonListener(ButtonClickListener(this, 5))
        viewBinding.emailEditText.onFocusChangeListener = EmailFocusChangeListener(this)
        viewBinding.emailEditText.addTextChangedListener(EmailTextWatcher(this))
        viewBinding.resetButton.setOnClickButtonListener { onResetPasswordClicked() }
        viewBinding.continueButton.setOnClickButtonListener(ItineraryClickListener(this, 6))
        // This runs after the text watcher is attached, so the prefilled address also goes through
        // EmailTextWatcher. A missing argument passes null.
        viewBinding.emailEditText.setText(arguments?.getString("email"))
    }

    private fun onResetPasswordClicked() {
        analytics.trackEvent(event = ForgotPasswordEvent.RESET_PASSWORD_CLICKED)

        // The raw field text is read when the button is clicked and is not validated here.
        val email = viewBinding.emailEditText.text.toString()

        with(viewBinding.resetButton) {
            // The spinner starts before the request, and both result paths stop it.
            showSpinner()

            resetPassword(email)
        }
    }

    private fun resetPassword(email: String) {
        // launchWhenStarted suspends the block whenever the fragment is below STARTED, so the UI
        // is only updated while the fragment is at least started.
        lifecycleScope.launchWhenStarted {
            viewModel.requestPasswordReset(email)
                .onSuccess {
                    viewBinding.resetButton.hideSpinner()

                    analytics.trackScreen(AccountScreen.EMAIL_SENT)

                    // The message is built from the field's current text, not from the email value
                    // that was sent, so an edit made during the request shows up here.
                    viewBinding.mailSentTextView.text = Html.fromHtml(
                        getString(
                            R.string.forgot_password_fragment_mail_sent_text,
                            viewBinding.emailEditText.text.toString()
                        )
                    )

                    hide(viewBinding.forgotPasswordLayout)
                    show(viewBinding.finishedLayout)
                }
                .onFailure { error ->
                    println(error.toString())

                    viewBinding.resetButton.hideSpinner()

                    // Only NoNetworkException gets a dedicated message. The form stays visible so
                    // the user can retry.
                    if (error is NoNetworkException) errorDisplay?.showNoNetworkError()
                    else errorDisplay?.showError(R.string.error_ws)
                }
        }
    }

}
