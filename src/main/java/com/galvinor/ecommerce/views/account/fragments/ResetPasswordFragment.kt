package com.galvinor.ecommerce.views.account.fragments

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.core.analytics.events.ResetPasswordEvent
import com.galvinor.ecommerce.core.analytics.screens.AccountScreen
import com.galvinor.ecommerce.core.ws.exceptions.NoNetworkException
import com.galvinor.ecommerce.databinding.ResetPasswordFragmentBinding
import com.galvinor.ecommerce.viewmodels.account.ResetPasswordViewModel
import com.galvinor.ecommerce.views.splash.activities.SplashActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.BaseFragment
import unnamed.Screen
import unnamed.hide
import unnamed.launchActivity
import unnamed.show

class ResetPasswordFragment : BaseFragment<ResetPasswordFragmentBinding>() {

    private val viewModel: ResetPasswordViewModel by viewModel()

    private lateinit var token: String

    override fun getBindingInflater(): (LayoutInflater, ViewGroup, Boolean) -> ResetPasswordFragmentBinding = ResetPasswordFragmentBinding::inflate

    override fun getScreen(): Screen = AccountScreen.RESET_PASSWORD

    override fun setupListeners() {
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
                        analytics.track(event = ResetPasswordEvent.PASSWORD_SELECTED)
                    }
                }
                setConfirmPasswordFocusChangedListener { hasFocus ->
                    if (hasFocus) {
                        analytics.track(event = ResetPasswordEvent.CONFIRM_PASSWORD_SELECTED)
                    }
                }
                setPasswordTextListener {
                    resetPasswordButton.isButtonEnabled = resetPasswordWidget.isValidConfirmation
                }
                setConfirmPasswordTextListener {
                    resetPasswordButton.isButtonEnabled = resetPasswordWidget.isValidConfirmation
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

    override fun clearListeners() {
        with(viewBinding) {
            toolbar.listener = null
            with(resetPasswordWidget) {
                viewBinding.passwordEditText.listener = null
                viewBinding.confirmPasswordEditText.listener = null
                listener = null
            }
            resetPasswordButton.listener = null
            continueButton.listener = null
        }
        super.clearListeners()
    }

    private fun redirectToSplash() {
        baseActivity?.launchActivity(SplashActivity::class.java)
        baseActivity?.finish()
    }

    private fun onResetPasswordClicked() {
        analytics.track(event = ResetPasswordEvent.RESET_PASSWORD_CLICKED)
        val password = viewBinding.resetPasswordWidget.getPassword()
        viewBinding.resetPasswordButton.showSpinner()
        lifecycleScope.launchWhenStarted {
            viewModel.resetPassword(token, password).run {
                viewBinding.run {
                    onSuccess {
                        resetPasswordButton.hideSpinner()
                        analytics.trackScreen(screen = AccountScreen.RESET_PASSWORD_SUCCEEDED)
                        resetPasswordLayout.hide()
                        finishedLayout.show()
                    }
                    onFailure {
                        println(it)
                        resetPasswordButton.hideSpinner()
                        when (it) {
                            is NoNetworkException -> baseActivity?.showNoNetwork()
                            else -> baseActivity?.showError(R.string.error_ws)
                        }
                    }
                }
            }
        }
    }
}
