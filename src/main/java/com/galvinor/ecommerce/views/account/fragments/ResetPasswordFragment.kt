/*
 * Lets a user set a new password with a token taken from the fragment arguments. setupViews reads
 * the token and wires the reset widget so the submit button is enabled only while the password
 * confirmation validates. Pressing the button sends the token and password to the view model;
 * success swaps the form layout for a finished layout, and failure shows an error. The toolbar
 * back button and the continue button both leave through redirectToSplash.
 */
package com.galvinor.ecommerce.views.account.fragments

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.core.analytics.AnalyticsScreen
import com.galvinor.ecommerce.core.analytics.events.ResetPasswordEvent
import com.galvinor.ecommerce.core.analytics.screens.AccountScreen
import com.galvinor.ecommerce.core.ws.exceptions.NoNetworkException
import com.galvinor.ecommerce.databinding.ResetPasswordFragmentBinding
import com.galvinor.ecommerce.viewmodels.account.ResetPasswordViewModel
import com.galvinor.ecommerce.views.common.fragments.BaseFragment
import com.galvinor.ecommerce.views.common.fragments.ViewBindingInflater
import com.galvinor.ecommerce.views.splash.activities.SplashActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.hide
import unnamed.show
import unnamed.startActivity

class ResetPasswordFragment : BaseFragment<ResetPasswordFragmentBinding>() {

    private val viewModel: ResetPasswordViewModel by viewModel()

    /**
     * Set only in setupViews, and only when the arguments carry a token; onResetPasswordClicked
     * reads it.
     */
    private lateinit var token: String

    override fun getBindingInflater(): ViewBindingInflater<ResetPasswordFragmentBinding> = ResetPasswordFragmentBinding::inflate

    override fun getAnalyticsScreen(): AnalyticsScreen = AccountScreen.RESET_PASSWORD

    override fun setupViews() {
        // A missing arguments bundle and a missing key both give null, which triggers the
        // redirect; the view setup below still runs afterwards.
        val token = arguments?.getString("token_parameter")
        if (token == null) {
            redirectToSplash()
        } else {
            this.token = token
        }

        with(viewBinding) {
            toolbar.setBackButtonListener {
                redirectToSplash()
            }
            with(resetPasswordWidget) {
                setPasswordFocusChangedListener { hasFocus: Boolean ->
                    if (hasFocus) {
                        analytics.trackEvent(event = ResetPasswordEvent.PASSWORD_SELECTED)
                    }
                }
                setConfirmPasswordFocusChangedListener { hasFocus ->
                    if (hasFocus) {
                        analytics.trackEvent(event = ResetPasswordEvent.CONFIRM_PASSWORD_SELECTED)
                    }
                }
                // Both text listeners repeat the same check, so editing either field updates the
                // button; typing the matching confirmation enables it once isValidConfirmation
                // returns true.
                setPasswordTextListener {
                    resetPasswordButton.setButtonEnabled(resetPasswordWidget.isValidConfirmation())
                }
                setConfirmPasswordTextListener {
                    resetPasswordButton.setButtonEnabled(resetPasswordWidget.isValidConfirmation())
                }
            }
            resetPasswordButton.setOnClickButtonListener {
                onResetPasswordClicked()
            }
            continueButton.setOnClickButtonListener {
                redirectToSplash()
            }
        }
    }

    override fun onDestroyView() {
        // Replaces the listeners set in setupViews with null or empty lambdas before the base
        // class destroys the view.
        with(viewBinding) {
            toolbar.setBackButtonListener(null)
            with(resetPasswordWidget) {
                viewBinding.passwordEditTextWidget.setEditTextChangedListener {}
                viewBinding.confirmPasswordEditTextWidget.setEditTextChangedListener {}
            }
            resetPasswordButton.setOnClickButtonListener {}
            continueButton.setOnClickButtonListener {}
        }
        super.onDestroyView()
    }

    private fun redirectToSplash() {
        // Both calls are skipped when errorDisplay is null.
        errorDisplay?.startActivity(SplashActivity::class.java)
        errorDisplay?.finish()
    }

    private fun onResetPasswordClicked() {
        analytics.trackEvent(event = ResetPasswordEvent.RESET_PASSWORD_CLICKED)
        val password = viewBinding.resetPasswordWidget.getPassword()
        // Both result branches hide the spinner again.
        viewBinding.resetPasswordButton.showSpinner()
        // launchWhenStarted runs the block only while the lifecycle is at least STARTED and
        // suspends it otherwise, so the view changes below are not made while the fragment is
        // stopped.
        lifecycleScope.launchWhenStarted {
            viewModel.resetPassword(token, password).run {
                viewBinding.run {
                    onSuccess {
                        resetPasswordButton.hideSpinner()
                        analytics.trackScreen(screenData = AccountScreen.RESET_PASSWORD_SUCCEEDED)
                        resetPasswordLayout.hide()
                        finishedLayout.show()
                    }
                    onFailure {
                        println(it)
                        resetPasswordButton.hideSpinner()
                        // NoNetworkException gets its own message; any other failure falls back to
                        // the generic R.string.error_ws text.
                        when (it) {
                            is NoNetworkException -> errorDisplay?.showNoNetworkError()
                            else -> errorDisplay?.showError(R.string.error_ws)
                        }
                    }
                }
            }
        }
    }
}
